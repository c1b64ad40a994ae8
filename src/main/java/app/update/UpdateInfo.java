/*
 * Carries the download URL and the expected digest string that UpdateManager copies in its
 * constructor. The digest passes through UpdateChecker.recoverMD5 before it is compared.
 */
package app.update;

public class UpdateInfo {
    private String md5;

    private String url;

    public String getMd5(){
        return md5;
    }
    public String getUrl(){
        return url;
    }

    public void setMd5(String md5){
        this.md5=md5;
    }
    public void setUrl(String url){
        this.url=url;
    }



}
