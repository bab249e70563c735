/*
 * Plain bean for the new-version record of the version check, with a getter and setter per field
 * so a bean mapper can fill it.
 */
package cn.com.k12.os.UpDate;

/**
 * 版本检查接口返回的新版本信息
 */
public class UpdateInfo {
    private String url;
    private String hash;
    /**
     * Kept as a string as received; any test for a forced update must parse or compare the text.
     */
    private String force;
    private String remark;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
