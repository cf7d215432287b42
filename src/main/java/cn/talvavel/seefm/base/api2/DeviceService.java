/*
 * Wraps FileApi so callers can upload a file with two text parts and download raw bytes from a
 * URL, each as an Observable. The one instance passes API_05 to BaseApi and names FileApi; both
 * request methods read the inherited api field and return null when it is null, so callers must
 * check before subscribing.
 */
package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.FileApi;
import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DeviceService extends BaseApi<FileApi> {

    /**
     * Created once during class initialization, so every getInstance call returns this same
     * object.
     */
    private static DeviceService instance = new DeviceService();

    public static DeviceService getInstance() {
        return instance;
    }

    private DeviceService() {
        super(RetrofitFactory.ApiType.API_05);
    }

    @Override
    protected Class<FileApi> getApiClass() {
        return FileApi.class;
    }

    public Observable<BaseBean<DeviceData>> uploadFile(String name, String fileType, MultipartBody.Part file) {
        if (api != null) {
            // name and fileType are each wrapped as a form-urlencoded text part; name becomes the
            // first argument to FileApi.uploadFile and fileType the second, while the file part is
            // passed through untouched.
            RequestBody id = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), name);
            RequestBody content = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), fileType);
            return api
                    .uploadFile(id, content, file)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Returns ResponseBody directly, without the BaseBean wrapper. Its chain uses Schedulers for all
     * three steps instead of the Schedulers/AndroidSchedulers pair used everywhere else, so copying the shared pattern here would
     * change it.
     */
    public Observable<ResponseBody> downloadFile(String url) {
        if (api != null) {
            return api
                    .downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
        }
        return null;
    }
}
