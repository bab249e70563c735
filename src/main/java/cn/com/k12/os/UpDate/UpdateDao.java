/*
 * Requests version information for the openos platform and keeps the parsed reply for MyNewUpdate.
 * MyNewUpdate reads getStatus and getData in its own onRequestSuccess for code 1.
 */
package cn.com.k12.os.UpDate;

import cn.com.k12.os.UpDate.util.Httpurl;

import com.fasterxml.jackson.databind.JsonNode;
import com.talroro.arad.http.IDao;
import com.talroro.arad.utils.JsonUtil;

import java.io.IOException;

public class UpdateDao extends IDao {
    private UpdateInfo data;
    private String ret;
    private String info;

    public UpdateDao(MyNewUpdate context) {
        super(context);
    }

    @Override
    public void onRequestSuccess(JsonNode jsonData, int code)
            throws IOException {
        // When ret is 0, the first element of the data array becomes the UpdateInfo and the
        // top-level force, remark and version are copied onto it. On any other ret, data keeps
        // whatever an earlier reply set.
        switch (code) {
            case 1:
                ret = jsonData.get("ret").asText();
                info = jsonData.get("msg").asText();
                if (ret.equals("0")) {// json请求成功
                    data = JsonUtil.node2pojo(jsonData.get("data").get(0), UpdateInfo.class);
                    data.setForce(jsonData.get("force").asText());
                    data.setRemark(jsonData.get("remark").asText());
                    data.setVersion(jsonData.get("version").asText());
                }
                break;
        }

    }
    // 接口地址
    public void getUpdateInfo() {
        String url = Httpurl.getNewHttpUrl("Version", "check");
        url += "?platform=openos";
        // Request code 1 selects the parsing branch above and the matching branch in
        // MyNewUpdate.onRequestSuccess.
        getRequestForCode(url, null, 1);
    }
    public String getStatus() {
        return ret;
    }
    public String getInfo() {
        return info;
    }
    public UpdateInfo getData() {
        return data;
    }
}
