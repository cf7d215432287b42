/*
 * Handles a launch intent and then closes itself. On resume, a VIEW intent that carries a data URI
 * has its name and age query parameters logged, and the main screen is started. Finish is called
 * on every resume, whether or not the intent matched.
 */
package cn.talvavel.seefm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseActivity;
import cn.talvavel.seefm.ui.main.MainActivity;

public class FromHtmlActivity extends BaseActivity {
    private String tag = FromHtmlActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_html);
        LogUtils.info(tag, "------onCreate--->");
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(tag, "------onResume--->");
        Intent intent = getIntent();
        // Only a VIEW action with a non-null data URI leads to the main screen. Any other launch
        // falls straight through to finish.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                // getQueryParameter returns null for an absent key, so a missing parameter only
                // shows up as "null" in the debug log.
                String name = uri.getQueryParameter("name");
                String age = uri.getQueryParameter("age");
                LogUtils.debug(tag, "---name---" + name);
                LogUtils.debug(tag, "---age---" + age);
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Runs on every resume, so this screen never stays open after handing off.
        finish();
    }
}
