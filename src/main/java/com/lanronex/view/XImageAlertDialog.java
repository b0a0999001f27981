/*
 * Builds a full-width dialog from a layout and fills it with an optional header image, title,
 * action button, light animation and ad container, hiding each piece whose input is absent.
 * Builder collects settings through chained setters. create() then sets the content view, looks up
 * the views by id and applies every setting in one pass before returning the dialog unshown. The
 * dialog itself only widens its window, in onCreate.
 */
package com.lanronex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.talrevo.base.YSky;
import com.lanronex.R;
import com.lanronex.utils.AdUtils;

public class XImageAlertDialog extends Dialog {


    /**
     * Touch-outside cancelling starts off here; create() sets it again from the builder's flag,
     * which also defaults to false.
     */
    public XImageAlertDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    public XImageAlertDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    /**
     * Sets the window's layout width to the full screen width in pixels from ScreenUtils and
     * leaves the height as the theme gives it; with no window nothing changes.
     */
    private void initDialogWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        }


    }


    /**
     * 建造者
     */
    public static class Builder {

        /**
         * Used to construct the dialog and as Glide's context for the header image, while the
         * separate activity field is what the ad call receives.
         */
        private Context mContext;
        private CharSequence mTitle;
        /**
         * Header image string handed to Glide; it is ignored when a drawable is also set.
         */
        private CharSequence headImageResource;
        private CharSequence mKnowText;
        private boolean isShowClose = false;
        private View.OnClickListener mKnowListener;
        private Drawable heaImageDrawable;
        private boolean isHome = false;
        private Integer textGravity;
        private boolean isShowLottieLight = true;
        /**
         * Zero or a negative value selects the default layout dialog_alert_image_base.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private int color = 0;

        private Activity activity;


        public Builder(Context context, Activity activity) {
            this.mContext = context;
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTextStyleBold(boolean istextBold) {
            this.istextStyleBold = istextBold;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setKnowButton(View.OnClickListener listener) {
            this.mKnowListener = listener;
            return this;
        }

        /**
         * Unlike the one-argument overload, this also replaces the button text; the other overload
         * keeps any text set earlier.
         */
        public Builder setKnowButton(String knowText, View.OnClickListener listener) {
            this.mKnowText = knowText;
            this.mKnowListener = listener;
            return this;
        }

        public Builder setImageHead(String headImageResource) {
            this.headImageResource = headImageResource;
            return this;
        }

        public Builder setImageHead(Drawable headImageResource) {
            this.heaImageDrawable = headImageResource;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCloseBtnVisible(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setShowlottie_light(boolean isShowLottieLight) {
            this.isShowLottieLight = isShowLottieLight;
            return this;
        }

        public Builder setIshome() {
            this.isHome = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Shorthand that makes the dialog cancelable; touch-outside cancelling still follows the
         * builder's flag.
         */
        public XImageAlertDialog create() {
            return create(true);
        }

        public XImageAlertDialog create(boolean isCancelable) {
            final XImageAlertDialog dialog = new XImageAlertDialog(mContext);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            //初始化view
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_alert_image_base);


            final ImageView iv_close = dialog.findViewById(R.id.iv_close); //关闭按钮
            final LinearLayout ll_content = dialog.findViewById(R.id.ll_content);//内容区域
            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            final ImageView iv_dialog_head = dialog.findViewById(R.id.iv_dialog_head);
            final TextView btn_know = dialog.findViewById(R.id.btn_know);
            final LottieAnimationView lottie_light = dialog.findViewById(R.id.lottie_light);
            final FrameLayout fl_ad_container = dialog.findViewById(R.id.fl_ad_container);


            // TextUtils.isEmpty treats null and "" alike, so the image hides only when neither a
            // non-empty string nor a drawable was given.
            if (TextUtils.isEmpty(headImageResource) && heaImageDrawable == null) {
                iv_dialog_head.setVisibility(View.GONE);
            } else {
                iv_dialog_head.setVisibility(View.VISIBLE);
                if (heaImageDrawable != null) {
                    Glide.with(mContext).load(heaImageDrawable).into(iv_dialog_head);
                } else {
                    Glide.with(mContext).load(headImageResource).into(iv_dialog_head);
                }
            }


            //标题
            if (!TextUtils.isEmpty(mTitle)) {
                tv_title.setText(mTitle);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            //确定按钮
            if (mKnowListener != null) {
                // The button shows only when a listener exists; without custom text it keeps
                // whatever text the layout defines.
                btn_know.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    btn_know.setText(mKnowText);
                }
                //只设置一个按钮
                btn_know.setVisibility(View.VISIBLE);
            } else {
                //一个都不设置 即不显示按钮
                btn_know.setVisibility(View.GONE);
            }

            lottie_light.setVisibility(View.VISIBLE);
            // The final visibility follows isShowLottieLight, which defaults to true, so the
            // animation shows unless it was turned off.
            lottie_light.setVisibility(isShowLottieLight ? View.VISIBLE : View.GONE);

            /**
             * 是否开启广告。
             */
            if (YSky.getYIsShow()) {
                // YSky.getYIsShow() is read once at create time; a later change does not affect an
                // already built dialog.
                fl_ad_container.setVisibility(View.VISIBLE);

                // Passes the builder's activity, the container, an empty string and three
                // callbacks that each return null, so nothing here reacts to the ad call's
                // outcomes.
                AdUtils.INSTANCE.showXNAd(activity, fl_ad_container, "", () -> {
                    return null;
                }, () -> {
                    return null;
                }, () -> {
                    return null;
                });

            } else {
                fl_ad_container.setVisibility(View.GONE);
            }


            // The dismiss listener is attached even when the button is hidden.
            iv_close.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // These listeners are attached only for builders marked with setIshome.
            if (isHome) {
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtils.e("CkMineFragment-----setOnDismissListener");
                    }
                });

                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {


                    }
                });
            }


            // Returned without show(); the caller must show it, which also runs onCreate and the
            // width change.
            return dialog;
        }
    }


}
