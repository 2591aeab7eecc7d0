/*
 * Hosts the new-features fragment below a toolbar whose home button goes through the same back
 * handling as the system back key.
 */
package com.jaltetec.didgah.common.feature;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.CommonResources;
import com.jaltetec.didgah.common.ui.BaseActivity;

public class NewFeaturesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonResources.layout.activity_new_features);

        if (Build.VERSION.SDK_INT > 25)
            BaseApplication.configureActivity(this);

        setSupportActionBar((Toolbar) findViewById(CommonResources.id.activity_new_features__toolbar));
        if (f() != null) {
            f().a(true);
            f().a(CommonResources.mipmap.ic_back);
        }
        setTitle(CommonResources.string.activity_new_features_title);

        // Only the first creation builds a NewFeaturesFragment; when a saved state exists, none is
        // created here.
        if (savedInstanceState == null) {
            NewFeaturesFragment fragment = new NewFeaturesFragment();
            m().a().b(CommonResources.id.activity_new_features__content, fragment).b();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is reported as handled after going back; other items fall through to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
