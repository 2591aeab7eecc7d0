/*
 * Shows one feature's detail in a fragment below a toolbar with a back button. On first creation
 * it builds the fragment from the feature and transition name in the launching intent, and it
 * records whether the screen was landscape. That flag is saved and restored across recreation.
 * Back navigation compares the recorded flag with the current orientation and finishes directly
 * when they differ, instead of using the default back handling.
 */
package com.jaltetec.didgah.common.feature;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.CommonResources;
import com.jaltetec.didgah.common.ui.BaseActivity;

public class FeatureDetailActivity extends BaseActivity {

    private boolean isInitialLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonResources.layout.activity_feature_detail);

        if (Build.VERSION.SDK_INT > 25)
            BaseApplication.configureActivity(this);

        setSupportActionBar((Toolbar) findViewById(CommonResources.id.activity_feature_detail__toolbar));
        if (f() != null) {
            f().a(true);
            f().a(CommonResources.mipmap.ic_back);
        }
        setTitle(CommonResources.string.activity_feature_detail_title);

        // On recreation the saved flag is read instead of the current resource, so it keeps
        // holding the orientation from the first launch rather than the one after a rotation.
        if (savedInstanceState == null) {
            FeatureDetailFragment fragment = FeatureDetailFragment.newInstance(
                    (FeatureModel) getIntent().getSerializableExtra("key_feature"),
                    getIntent().getStringExtra("key_image_transition_name"));
            m().a().b(CommonResources.id.activity_feature_detail__content, fragment).b();
            this.isInitialLandscape = getResources().getBoolean(CommonResources.bool.app_is_landscape);
        } else {
            this.isInitialLandscape = savedInstanceState.getBoolean("key_orientation");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would lose the launch orientation, and onBackPressed
        // would compare the current orientation with false.
        outState.putBoolean("key_orientation", this.isInitialLandscape);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.isInitialLandscape == getResources().getBoolean(CommonResources.bool.app_is_landscape)) {
            super.onBackPressed();
        } else {
            // Orientation changed since this activity was created, so finish directly
            finish();
        }
    }

}
