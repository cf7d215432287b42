/*
 * Shows the logged-in user's profile and lets them change the avatar, nickname, gender, birthday
 * (with the constellation that follows from it), city and slogan, and copy their number to the
 * clipboard. loadUserInfo copies LoginData into fields and showUserInfo draws them. Each editor
 * writes a field, sets that field's change flag and calls submitUserInfoIfChanged, which sends the
 * whole profile. The update result arrives as event 5010; onUpdateResult redraws the flagged
 * fields, asks for a refresh and clears every flag. Nickname, slogan and avatar results come back
 * as events 5008, 5009 and 5004. When star is 1, gender and city can't be edited.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.ProvinceBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserEditFragment extends BaseFragment {

    @BindView(R.id.user_edit_title_view)
    ZGTitleBar user_edit_title_view;

    @BindView(R.id.user_edit_ll)
    View user_edit_ll;
    @BindView(R.id.user_img)
    SimpleDraweeView user_img;
    @BindView(R.id.def_user_img_tv)
    View def_user_img_tv;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.nn_arrow_img)
    View nn_arrow_img;
    @BindView(R.id.gender_tv)
    TextView gender_tv;
    @BindView(R.id.gender_arrow_img)
    View gender_arrow_img;
    @BindView(R.id.constellation_tv)
    TextView constellation_tv;
    @BindView(R.id.birthday_tv)
    TextView birthday_tv;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.city_arrow_img)
    View city_arrow_img;
    @BindView(R.id.birthday_arrow_img)
    View birthday_arrow_img;
    @BindView(R.id.slogan_tv)
    TextView slogan_tv;

    /**
     * The gender dialog, birthday picker and city picker are each built on first use and reused
     * after that.
     */
    private SingleSelectDialog genderDialog;    //更换性别选择框
    private com.bigkoo.pickerview.view.TimePickerView birthdayPicker; //生日选择器
    private com.bigkoo.pickerview.view.OptionsPickerView cityPicker; //城市选择器
    /**
     * Stays in step with cityNames by index: cityNames.get(i) holds the city names of
     * provinces.get(i). Both are filled by loadProvinces.
     */
    private ArrayList<ProvinceBean> provinces = new ArrayList<>();

    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    /**
     * The change flags are set while an edit is pending and cleared by resetChangeFlags after a
     * 5010 result, whether it succeeded or failed. While a flag is set, onClickView won't reopen
     * that field's editor, and showUserInfo redraws that field.
     */
    private boolean cityChanged;
    private boolean sloganChanged;
    //判断是否更改过
    private boolean avatarChanged;  //判断用户头像是否修改过
    private boolean nicknameChanged;//判断用户昵称具体是否修改过
    private boolean genderChanged;  //判断用户性别是否修改过
    private boolean birthdayChanged;//判断生日是否修改过

    /**
     * The colors are read in onViewCreated and used only by the birthday and city pickers, which
     * are built later on click.
     */
    private int colorDark;
    private int colorMid;
    private int colorWhite;

    /**
     * False until the first showUserInfo, which makes that first call draw every field.
     */
    private boolean dataLoaded;

    private String avatarUrl;        //用户的头像地址
    private String nickname;            //用户昵称
    private String gender;              //性别：f[女]、m[男]
    private String birthday;            //保存出生日期
    private String city;                //城市
    private String slogan;              //保存个性签名
    private String constellation;       //保存星座

    /**
     * Tested through isStarUser.
     */
    private int star;              //1 表示星主用户

    /**
     * If this is null, loadUserInfo leaves every field null and nothing is drawn.
     */
    private LoginData loginData;

    public static UserEditFragment newInstance() {
        return new UserEditFragment();
    }

    @Override
    protected View getTitleBar() {
        return user_edit_title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_user_edit, null, false);
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserEdit();
        // These are read after initUserEdit, which is fine because initUserEdit doesn't use them.
        colorDark = MainActivity.getInstance().getResources().getColor(R.color.rgb212121);
        colorMid = MainActivity.getInstance().getResources().getColor(R.color.rgb282828);
        colorWhite = MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void initUserEdit() {

        loadUserInfo();
        user_edit_title_view.setTitle("编辑资料");

        user_edit_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

    }

    private void submitUserInfoIfChanged() {
        // One pending flag is enough to send the whole profile. For example, a slogan edit also
        // sends the current nickname, avatar, city, gender and birthday.
        if (avatarChanged || nicknameChanged
                || genderChanged || birthdayChanged || cityChanged || sloganChanged) {
            ModuleManager.getUserManager().updateUserInfo(nickname, avatarUrl, slogan, city, gender, birthday);
        }
    }

    private void loadUserInfo() {
        // When there is no login data, dataLoaded stays false, so the first later call to
        // showUserInfo would still draw every field.
        loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData != null) {
            star = loginData.getStar();
            avatarUrl = loginData.getAvatar();             //用户头像
            nickname = loginData.getNickname();            //用户昵称
            gender = loginData.getGender();
            birthday = loginData.getBirthday();             //保存出生日期
            city = loginData.getCity();
            slogan = loginData.getSlogan();                 //保存个性签名
            constellation = loginData.getConstellation();   //保存星座
            hideStarUserArrows();
            showUserInfo();
        }
    }

    private void showUserInfo() {
        // The first call draws every field. Later calls redraw only the flagged ones; after a
        // successful slogan update, for example, only slogan_tv changes.
        if (avatarChanged || !dataLoaded) {
            FrescoImageLoader.loadImage(user_img, ServerConfig.avatarThumbUrl(this.avatarUrl));
        }
        if (nicknameChanged || !dataLoaded) {
            user_name_tv.setText(this.nickname);
        }
        if (genderChanged || !dataLoaded) {
            // "m" shows as male and "f" as female; any other value, null included, shows as
            // unknown.
            if ("m".equals(this.gender)) {
                gender_tv.setText("男");
            } else if ("f".equals(this.gender)) {
                gender_tv.setText("女");
            } else {
                //other
                gender_tv.setText("未知");
            }
        }
        if (birthdayChanged || !dataLoaded) {
            birthday_tv.setText(this.birthday);
        }
        // The constellation follows the birthday flag, because it is derived from the birthday.
        if (birthdayChanged || !dataLoaded) {
            constellation_tv.setText(this.constellation);
        }
        if (cityChanged || !dataLoaded) {
            city_tv.setText(this.city);
        }
        if (sloganChanged || !dataLoaded) {
            slogan_tv.setText(this.slogan);
        }
        // Set here so that later calls, such as the one from onUpdateResult, redraw only the
        // flagged fields.
        dataLoaded = true;
        if (loginData != null) {
            // An empty number leaves the current text in place.
            if (!TextUtils.isEmpty(loginData.getNumber())) {
                tv_number.setText(loginData.getNumber());
            }
        }
    }

    private void hideStarUserArrows() {
        // This only hides the arrows; onClickView blocks the edits itself.
        if (isStarUser()) {
            //是星主用户性别和城市选项禁止编辑
            gender_arrow_img.setVisibility(View.GONE);
            city_arrow_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Avatar upload results arrive as 5004, the nickname as 5008, the slogan as 5009 and the
        // profile update result as 5010.
        switch (event.getCode()) {
            case 5004:          //上传头像的结果
                onAvatarEvent(event);
                break;
            case 5008:   //修改昵称
                onNicknameEvent(event);
                break;
            case 5010:     //更新用户信息
                onUpdateResult(event);
                break;
            case 5009:     //修改签名
                onSloganEvent(event);
                break;
        }
    }

    private void resetChangeFlags() {
        avatarChanged = false;
        nicknameChanged = false;
        genderChanged = false;
        birthdayChanged = false;
        cityChanged = false;
        sloganChanged = false;
    }

    /**
     * Description: 修改用户信息结果
     */
    private void onUpdateResult(EventMsg event) {
        if (event == null) {
            return;
        }
        // The event data has to be a LoginData carrying the success state.
        LoginData ret = (LoginData) event.getData();
        if (ret != null && ret.isOk()) {
            showUserInfo();
            // After a successful update, the user manager is asked to reload the profile.
            ModuleManager.getUserManager().refreshUserInfo();
        } else {
            ToastUtils.showError(event);
        }
        // The flags are cleared after success and after failure alike, so every editor can be
        // opened again.
        resetChangeFlags();
    }

    /**
     * Description: 修改用户签名
     */
    private void onSloganEvent(EventMsg event) {
        if (event == null) {
            return;
        }
        String resultSlogan = (String) event.getData();
        // A result that StringUtils.isValid rejects clears the flag and sends nothing.
        if (StringUtils.isValid(resultSlogan)) {
            sloganChanged = true;
            this.slogan = resultSlogan;
            submitUserInfoIfChanged();
        } else {
            sloganChanged = false;
        }
    }

    /**
     * Description: 修改用户昵称 ;
     */
    private void onNicknameEvent(EventMsg event) {
        if (event == null) {
            return;
        }
        String resultName = (String) event.getData();
        if (StringUtils.isValid(resultName)) {
            nicknameChanged = true;
            this.nickname = resultName;
            submitUserInfoIfChanged();
        } else {
            nicknameChanged = false;
        }
    }

    /**
     * Description:修改头像;
     */
    private void onAvatarEvent(EventMsg event) {
        if (event == null) {
            return;
        }
        DeviceData ret = (DeviceData) event.getData();
        // An upload with a non-zero origin type belongs to another screen, so it is ignored
        // without changing any state.
        if (ret != null && ret.getUploadFromType() != 0) {
            return;
        }
        if (ret != null && ret.isOk()) {
            String[] result_ids = ret.getFile();
            // The file array needs at least two entries; the entry at index 1 is stored as
            // avatarUrl. For example, ["a", "b"] stores "b".
            if (result_ids != null && result_ids.length > 1) {
                avatarChanged = true;
                this.avatarUrl = result_ids[1];
                // Shows the local file straight away rather than waiting for the update result.
                String uri = "file://".concat(ret.getFilePath());
                FrescoImageLoader.loadImage(user_img, uri);
                submitUserInfoIfChanged();
            } else {
                avatarChanged = false;
                ToastUtils.showToast("上传失败,请稍后重试");
            }
        } else {
            avatarChanged = false;
            ToastUtils.showToast("上传失败,请稍后重试");
        }
    }

    @OnClick({R.id.user_img, R.id.nickname_rl, R.id.gender_rl, R.id.birthday_rl, R.id.city_rl, R.id.slogan_rl, R.id.tv_copy})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.user_img:       //头像管理器
                // Each editor stays closed while its own edit is pending, that is, until the 5010
                // result clears the flags.
                if (!avatarChanged) {
                    new MediaPicker(MediaPicker.FileType.avatar, 0).start();
                }
                break;
            case R.id.nickname_rl:      //修改昵称
                if (!nicknameChanged) {
                    // The current text is passed to the nickname screen; the edited name comes
                    // back as event 5008.
                    Navigator.openNickNameEdit(user_name_tv.getText().toString());
                }
                break;
            case R.id.gender_rl:         //性别选择器
                // A star user gets a toast for gender, while a city tap is simply ignored.
                if (isStarUser()) {
                    ToastUtils.showToast("小主您好,修改性别请联系管理员哦");
                } else {
                    if (!genderChanged) {
                        showGenderDialog();
                    }
                }
                break;
            case R.id.birthday_rl:          //生日选择器
                if (!birthdayChanged) {
                    showBirthdayPicker();
                }
                break;
            case R.id.city_rl:          //城市选择器
                if (!isStarUser() && !cityChanged) {
                    showCityPicker();
                }
                break;
            case R.id.tv_copy:          //复制ID
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", loginData.getNumber()));
                ToastUtils.showToast("复制成功");
                break;
            case R.id.slogan_rl:                    //签名
                if (!sloganChanged) {
                    // The edited slogan comes back as event 5009.
                    Navigator.openSloganEdit(slogan_tv.getText().toString());
                }
                break;
        }
    }

    private boolean isStarUser() {
        return star == 1;
    }

    /**
     * Description: 城市选择
     */
    private void showCityPicker() {
        if (cityPicker == null) {
            // The province file is read only once, because the picker is built only once.
            loadProvinces();
            // 创建条件选择器
            cityPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(MainActivity.getInstance(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    city = cityNames.get(options1).get(options2);
                    cityChanged = true;
                    submitUserInfoIfChanged();
                }
            }).setTitleBgColor(colorDark)
                    .setBgColor(colorMid)
                    .setSubmitColor(colorWhite)
                    .setCancelColor(colorWhite)
                    .setTextColorCenter(colorWhite)
                    .setDividerColor(Color.parseColor("#373737")).build();
            cityPicker.setPicker(provinces, cityNames);
        }
        cityPicker.show();
    }

    /**
     * Description: 加载省市列表
     */
    private void loadProvinces() {
        // Reads the bundled province.json asset and parses it into provinces, each with its list
        // of cities.
        String provinceStr = JsonUtils.readAssetFile(MainActivity.getInstance(), "province.json");
        ArrayList<ProvinceBean> provinceList = JsonUtils.parseProvinceList(provinceStr);
        // provinces is replaced while cityNames is appended to, so the two stay aligned only
        // because this runs once, from the first showCityPicker call.
        provinces = provinceList;
        for (int i = 0; i < provinceList.size(); i++) {//遍历省份
            ArrayList<String> cityNameList = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String cityName = provinceList.get(i).getCityList().get(j).getName();
                cityNameList.add(cityName);
            }
            cityNames.add(cityNameList);
        }
    }

    /**
     * Description: 生日选择
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            // Dates can be chosen from 1900-01-01 up to the moment the picker is built, and the
            // picker starts on that moment.
            Calendar startDate = Calendar.getInstance();
            Calendar selectedDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);

            birthdayPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(MainActivity.getInstance(),
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            if (date != null) {
                                // For example, a date of 1995-03-21 is stored as "1995-03-21", and
                                // month 3, day 21 go to StringUtils.getConstellation.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                UserEditFragment.this.birthday = format.format(date);
                                //设置星座
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                constellation = StringUtils.getConstellation(month, day);
                                // The constellation is drawn here right away; showUserInfo redraws
                                // it after a successful update because birthdayChanged is set.
                                if (constellation_tv != null) {
                                    constellation_tv.setText(constellation);
                                }
                                birthdayChanged = true;
                                submitUserInfoIfChanged();
                            }
                        }
                    })
                    .setTitleBgColor(colorDark)
                    .setBgColor(colorMid)
                    .setSubmitColor(colorWhite)
                    .setCancelColor(colorWhite)
                    .setTextColorCenter(colorWhite)
                    .setDividerColor(Color.parseColor("#373737"))
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate).build();
        }
        birthdayPicker.show();
    }

    /**
     * Description: 更换性别
     */
    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new SingleSelectDialog();
            // The item order fixes the mapping in onGenderSelected: index 0 is "m" and index 1 is
            // "f".
            String[] genderItems = new String[]{"男", "女"};
            genderDialog.showItems(genderItems);
            //监听
            genderDialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
                //点击回调.形参1: 指示操作项下标, 形参2: 指示操作项文本
                @Override
                public void onItemSelected(int ItemIndex, String ItemValue) {
                    onGenderSelected(ItemIndex);
                }
            }, false);
        }
        genderDialog.show();
    }


    /**
     * 选择性别
     */
    private void onGenderSelected(int ItemIndex) {
        if (genderDialog != null) {
            // The dialog is closed before the choice is handled.
            genderDialog.cancel(); //取消选择器
        }
        // Any other index leaves gender unchanged. submitUserInfoIfChanged still runs but only sends
        // if some other flag is set.
        if (ItemIndex == 0) {//index由0开始,0代表男,1代表女. 需要手动对照自己的参数个数以及顺序.
            genderChanged = true;
            this.gender = "m";
        } else if (ItemIndex == 1) {
            genderChanged = true;
            this.gender = "f";
        }
        // Sends an update only if this or another flag is set.
        submitUserInfoIfChanged();
    }
}
