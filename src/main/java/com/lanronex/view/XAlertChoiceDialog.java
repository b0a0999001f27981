/*
 * Shows a configurable alert dialog whose window is resized to 89% of the screen width when it is
 * first shown. The nested Builder only records text, listeners, images and flags. create()
 * inflates either the custom layout or the default one, looks up a fixed set of view IDs, and
 * turns each section on or off depending on which Builder fields were set. Views such as the
 * title, message, button rows and close icon are used without null checks, so a custom layout must
 * provide their IDs. Callers configure the Builder, call create(), then show(); onCreate, and so
 * the width change, runs at show time.
 */
package com.lanronex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.talrevo.base.YSky;
import com.lanronex.R;
import com.lanronex.utils.AdUtils;

public class XAlertChoiceDialog extends Dialog {

    public XAlertChoiceDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    /**
     * Outside touches do not dismiss by default; Builder.create() replaces this with its own
     * canceledOnTouchOutside flag.
     */
    public XAlertChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    /**
     * Sets only the width, truncated to int: a 1080 px screen gives (int) 961.2 = 961 px. The
     * height is left unchanged.
     */
    private void initDialogWidth() {
        Window window = getWindow();
        if (window == null) return;
        // 获取当前的窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int newDialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.89);
        layoutParams.width = newDialogWidth;
        window.setAttributes(layoutParams);
    }

    /**
     * Collects settings through chainable setters that each return this. Nothing reaches a dialog
     * until create(), and one Builder can create several dialogs with the same settings.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mWarn;
        private CharSequence mPositiveText;
        private View.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private View.OnClickListener mNegativeListener;
        private CharSequence mKnowText;
        private View.OnClickListener mKnowListener;
        private CharSequence mLeaveText;
        private View.OnClickListener mLeaveListener;
        /**
         * Body sections are exclusive: mMoneyMessage wins over mostMoneyMessage, which wins over
         * mMessage, and only the winner's view is shown.
         */
        private CharSequence mMoneyMessage;
        private CharSequence mostMoneyMessage;
        private boolean isShowClose = false;
        private boolean isHome = false;
        /**
         * 0 means the default dialog_alert_choice_base layout; only a positive resource ID
         * replaces it.
         */
        private int layoutId = 0;
        /**
         * Header image source, loaded by Glide; heaImageDrawable takes precedence when both are
         * set.
         */
        private CharSequence headImageResource;
        private Activity activity;
        private Drawable heaImageDrawable;
        private boolean canceledOnTouchOutside = false;
        private Drawable dialogBgDrawable;
        /**
         * Only false has an effect, switching the message to Typeface.NORMAL; true keeps whatever
         * the layout declares.
         */
        private boolean istextStyleBold = true; // 默认为Bold
        /**
         * A color resource ID resolved through ContextCompat.getColor, not an ARGB value; 0 leaves
         * the layout's color.
         */
        private int color = 0;
        /**
         * Null keeps the layout's gravity; it is applied only when the plain message is the body
         * section shown.
         */
        private Integer textGravity;

        /**
         * context builds the dialog and the Glide requests; _activity is handed to the ad loader
         * in create().
         */
        public Builder(Context context, Activity _activity) {
            mContext = context;
            activity = _activity;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message, int gravity) {
            mMessage = message;
            textGravity = gravity;
            return this;
        }

        public Builder setDialogBgDrawable(Drawable drawable) {
            dialogBgDrawable = drawable;
            return this;
        }

        public Builder setTextStyleBold(boolean aIsTextStyleBold) {
            istextStyleBold = aIsTextStyleBold;
            return this;
        }

        public Builder setMessageColor(int aColor) {
            color = aColor;
            return this;
        }

        public Builder setWarn(CharSequence warn) {
            mWarn = warn;
            return this;
        }

        /**
         * Listener-only overloads keep the button text from the layout.
         */
        public Builder setPositiveButton(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }


        public Builder setNegativeButton(View.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setKnowButton(View.OnClickListener listener) {
            mKnowListener = listener;
            return this;
        }

        /**
         * Leave text and listener matter only together with a know button; the leave button
         * appears when the text is non-empty.
         */
        public Builder setKnowLeaveButton(String text, View.OnClickListener listener) {
            mLeaveText = text;
            mLeaveListener = listener;
            return this;
        }

        public Builder setKnowButton(String text, View.OnClickListener listener) {
            mKnowText = text;
            mKnowListener = listener;
            return this;
        }
        /**
         * The string goes to Glide's load, so it can be any source Glide accepts, such as a URL.
         */
        public Builder setImageHead(String imageResource) {
            headImageResource = imageResource;
            return this;
        }
        public Builder setImageHead(Drawable drawable) {
            heaImageDrawable = drawable;
            return this;
        }
        public Builder setMoneyStr(String message) {
            mMoneyMessage = message;
            return this;
        }
        public Builder setMostMoneyStr(String message) {
            mostMoneyMessage = message;
            return this;
        }

        public Builder setLayout(int id) {
            layoutId = id;
            return this;
        }

        public Builder setCloseBtnVisible(boolean aisShowClose) {
            isShowClose = aisShowClose;
            return this;
        }

        public Builder setIshome(boolean aisHome) {
            isHome = aisHome;
            return this;
        }
        /**
         * 设置点击对话框外是否消失
         */
        public Builder setCanceledOnTouchOutside(boolean aCanceledOnTouchOutside) {
            canceledOnTouchOutside = aCanceledOnTouchOutside;
            return this;
        }

        /**
         * Cancelable by default, so the back key can dismiss it.
         */
        public XAlertChoiceDialog create() {
            return create(true);
        }

        /**
         * isCancelable controls back-key cancel; canceledOnTouchOutside, set independently,
         * controls outside taps.
         */
        public XAlertChoiceDialog create(boolean isCancelable) {
            XAlertChoiceDialog dialog = new XAlertChoiceDialog(mContext);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Content must be set before findViewById, which searches the inflated layout.
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_alert_choice_base);
            final TextView tvTitle = dialog.findViewById(R.id.tv_title);
            final TextView tvMessage = dialog.findViewById(R.id.tv_message);
            final TextView btnNegative = dialog.findViewById(R.id.btn_negative);
            final TextView btnPositive = dialog.findViewById(R.id.btn_positive);
            final View heaLine = dialog.findViewById(R.id.view_image_line);
            final ImageView heaImageView = dialog.findViewById(R.id.iv_dialog_head);
            final LinearLayout llKnowButton = dialog.findViewById(R.id.ll_know);
            final LinearLayout llSelectButton = dialog.findViewById(R.id.ll_select_btn);
            final TextView btnKnow = dialog.findViewById(R.id.btn_know);
            final RelativeLayout mRelReward = dialog.findViewById(R.id.rl_money);
            final TextView mTvMoney = dialog.findViewById(R.id.tv_money);
            final ImageView ivClose = dialog.findViewById(R.id.iv_close);
            final LinearLayout contentView = dialog.findViewById(R.id.ll_content);
            final TextView btnLeave = dialog.findViewById(R.id.btn_leave);
            final LinearLayout mostMoney = dialog.findViewById(R.id.rl_most_money);
            final TextView mTvMostMoney = dialog.findViewById(R.id.tv_most_money);
            final FrameLayout fl_ad_container = dialog.findViewById(R.id.fl_ad_container);

            // Lets clickable spans in the message respond to taps.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

            // The header line and image show together when either an image string or a drawable
            // was given.
            if (TextUtils.isEmpty(headImageResource) && heaImageDrawable == null) {
                heaLine.setVisibility(View.GONE);
                heaImageView.setVisibility(View.GONE);
            } else {
                heaLine.setVisibility(View.VISIBLE);
                heaImageView.setVisibility(View.VISIBLE);
                if (heaImageDrawable != null) {
                    Glide.with(mContext).load(heaImageDrawable).into(heaImageView);
                } else {
                    Glide.with(mContext).load(headImageResource).into(heaImageView);
                }
            }
            // Without a drawable, ll_content keeps the background from the layout.
            if (dialogBgDrawable != null) {
                contentView.setBackground(dialogBgDrawable);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // For example, setMoneyStr("1.5") plus setMessage("hi") shows only the money row. The
            // message, its gravity and the most-money row stay hidden.
            if(!TextUtils.isEmpty(mMoneyMessage)){
                mTvMoney.setText(mMoneyMessage);
                mRelReward.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
                mostMoney.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mostMoneyMessage)) {
                mTvMostMoney.setText(mostMoneyMessage);
                mRelReward.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                mostMoney.setVisibility(View.VISIBLE);
            } else {
                mRelReward.setVisibility(View.GONE);
                mostMoney.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mMessage)) {
                    tvMessage.setText(mMessage);
                    tvMessage.setVisibility(View.VISIBLE);
                    if (textGravity != null) {
                        tvMessage.setGravity(textGravity);
                    }
                } else {
                    tvMessage.setVisibility(View.GONE);
                }
            }

            // Typeface and color are applied even when the message view is hidden.
            if (!istextStyleBold) {
                tvMessage.setTypeface(null, Typeface.NORMAL);
            }
            if (color > 0) {
                tvMessage.setTextColor(ContextCompat.getColor(tvMessage.getContext(), color));
            }
            // When YSky.getYIsShow() is true, the container is shown and AdUtils.INSTANCE.showXNAd
            // fills it for the given activity, with an empty string and three callbacks that
            // return null.
            if (YSky.getYIsShow()) {
                fl_ad_container.setVisibility(View.VISIBLE);
                AdUtils.INSTANCE.showXNAd(activity, fl_ad_container, "", () -> null, () -> null, () -> null);
            } else {
                fl_ad_container.setVisibility(View.GONE);
            }


            // A button appears only if it has a listener, so text set without a listener is never
            // shown. Empty text keeps the layout's label.
            if (mNegativeListener != null) {
                btnNegative.setOnClickListener(mNegativeListener);
                if (!TextUtils.isEmpty(mNegativeText)) {
                    btnNegative.setText(mNegativeText);
                }
                btnNegative.setVisibility(View.VISIBLE);
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            if (mPositiveListener != null) {
                btnPositive.setOnClickListener(mPositiveListener);
                if (!TextUtils.isEmpty(mPositiveText)) {
                    btnPositive.setText(mPositiveText);
                }
                btnPositive.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            // A know listener switches to the single-button row: ll_know shows and ll_select_btn
            // hides, even if negative or positive listeners were set.
            if (mKnowListener != null) {
                btnKnow.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    btnKnow.setText(mKnowText);
                }
                llKnowButton.setVisibility(View.VISIBLE);
                llSelectButton.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);
                btnLeave.setVisibility(View.GONE);

                // Once the leave text is non-empty, the leave listener is attached as given,
                // possibly null.
                if (!TextUtils.isEmpty(mLeaveText)) {
                    btnLeave.setText(mLeaveText);
                    btnLeave.setVisibility(View.VISIBLE);
                    btnLeave.setOnClickListener(mLeaveListener);
                }
            } else {
                // Without a know listener, btnLeave keeps its layout visibility.
                llKnowButton.setVisibility(View.GONE);
                llSelectButton.setVisibility(View.VISIBLE);
                btnKnow.setVisibility(View.GONE);
            }

            // The close icon always dismisses. The other button listeners run as given and do not
            // dismiss the dialog themselves.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

}
