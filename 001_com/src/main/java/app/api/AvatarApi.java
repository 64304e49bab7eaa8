/*
 * Sends one POST to the user centre's upload_image path, with the category as a form field and the
 * file under the part name "upload", and returns the shared request helper's Observable parsed as
 * UpdateAvatarResult.
 */
package app.api;

import app.http.BaseRequest;
import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.UpdateAvatarResult;
import rx.Observable;

import java.io.File;

public class AvatarApi extends BaseApi {
    /**
     * 上传文件接口
     * @param category 类别
     * @param file 文件实例
     */
    public static Observable<UpdateAvatarResult> uploadAvatar(String category, File file) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(ApiConfig.baseUrl + "/usercenter/upload_image")
                .field("category", category)
                .file("upload", file);

        return request(request, UpdateAvatarResult.class);
    }
}
