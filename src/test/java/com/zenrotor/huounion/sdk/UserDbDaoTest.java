package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.user.db.UserDbDao;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDbDaoTest {
    private UserDbDao dao;

    @Before
    public void setUp() {
        // The DAO is used through AppContextHelper, so the context is set first.
        AppContextHelper.init(RuntimeEnvironment.getApplication());
        dao = UserDbDao.getInstance();
    }

    @After
    public void tearDown() {
        // Rows are removed by name, so each test starts without these users.
        dao.deleteUser("amy");
        dao.deleteUser("bob");
    }

    @Test
    public void savesListsFindsAndDeletes() throws Exception {
        UserDb amy = dao.saveUser(new UserDb("m1", "amy", "p1", "c1"));
        assertEquals("amy", amy.h_username);
        // With whole-second times, two saves in the same second could tie, and the newest-first
        // order checked below would not be fixed.
        Thread.sleep(1100); // updateTime is in seconds
        dao.saveUser(new UserDb("m2", "bob", "p2", "c1"));

        List<UserDb> all = dao.getAllUsers();
        assertEquals(2, all.size());
        // Lists come newest updateTime first.
        assertEquals("bob", all.get(0).h_username);
        assertEquals("bob", dao.getLatestUser().h_username);
        assertEquals("m1", dao.getUserByUsername("amy").sdk_mem_id);
        assertEquals("p2", dao.getUserByMemId("m2").h_password);

        dao.deleteUser("amy");
        assertNull(dao.getUserByUsername("amy"));
        assertEquals(1, dao.getAllUsers().size());
    }

    @Test
    public void secondSaveWithSameMemIdUpdates() {
        UserDb first = dao.saveUser(new UserDb("m1", "amy", "p1", "c1"));
        // The same mem id updates the row: _id stays, a null password keeps "p1", and ch becomes
        // "c2".
        UserDb second = dao.saveUser(new UserDb("m1", "amy", null, "c2"));
        assertEquals(first._id, second._id);
        assertEquals("p1", second.h_password);
        assertEquals("c2", second.ch);
        assertEquals(1, dao.getAllUsers().size());
    }

    @Test
    public void sameNameUnderNewMemIdTakesItsRow() {
        dao.saveUser(new UserDb("m1", "amy", "p1", "c1"));
        // A known username under a new mem id takes over the existing row instead of adding one.
        UserDb moved = dao.saveUser(new UserDb("m2", "amy", "p2", "c1"));
        assertEquals("m2", moved.sdk_mem_id);
        assertEquals(1, dao.getAllUsers().size());
    }

    @Test
    public void emptyMemIdIsNotSaved() {
        // An empty mem id is refused with null, and nothing is written.
        assertNull(dao.saveUser(new UserDb("", "amy", "p1", "c1")));
        assertEquals(0, dao.getAllUsers().size());
    }
}
