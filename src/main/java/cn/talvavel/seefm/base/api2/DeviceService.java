package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.FileApi;
import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;

import io.a.a.b.a_2;
import io.a.ab;
import io.a.m.b_2;

import okhttp3.ad;
import okhttp3.af;
import okhttp3.x;
import okhttp3.y;

public class DeviceService extends BaseApi<FileApi> {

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

    public ab<BaseBean<DeviceData>> uploadDeviceData(String deviceId, String json, y.b_2 file) {
        if (api != null) {
            // Both text fields are wrapped with the same form-urlencoded media type string. file
            // is passed through untouched.
            ad id = ad.create(x.a("application/x-www-form-urlencoded"), deviceId);
            ad content = ad.create(x.a("application/x-www-form-urlencoded"), json);
            return api
                    .uploadDeviceData(id, content, file)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * Returns af directly, without the BaseBean wrapper. Its chain uses b_2 for all three steps
     * instead of the b_2/a_2 pair used everywhere else, so copying the shared pattern here would
     * change it.
     */
    public ab<af> downloadFile(String url) {
        if (api != null) {
            return api
                    .downloadFile(url)
                    .c(b_2.b())
                    .a(b_2.b())
                    .a(b_2.a());
        }
        return null;
    }
}
