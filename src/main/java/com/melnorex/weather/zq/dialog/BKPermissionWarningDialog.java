/*
 * Shows a centred, cancelable dialog whose one button opens the system app-details settings page
 * for this app and then closes the dialog. The Activity passed in supplies both the package name
 * and the context that starts the settings screen.
 */
package com.melnorex.weather.zq.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melnorex.weather.zq.R;

public class BKPermissionWarningDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    public BKPermissionWarningDialog(Activity activity) {
        super(activity, R.style.UpdateDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_dialog_permission_warn);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    private void initView() {
        findViewById(R.id.bk_dialog_permission_warn_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page rather than the general settings
        // list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        localIntent.setData(uri);
        activity.startActivity(localIntent); // 打开系统设置界面

        dismiss();
    }
}
