/*
 * Holds the file transfer routes: a multipart upload that returns DeviceData, and a streaming GET
 * to any URL the caller passes in.
 */
package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi {
    String filePath = "/file/";

    @POST(filePath + "user-upload")
    @Multipart
    Observable<BaseBean<DeviceData>> uploadFile(@Part("name") RequestBody name, @Part("type") RequestBody fileType, @Part MultipartBody.Part file);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
