/*
 * Shows an already prepared native ad as a full-window dialog that cannot be cancelled, and fills
 * the ad's template view from the ad material. The constructor only stores references, and
 * onCreate does all the work: it inflates the dialog layout, starts a second ad load into the
 * bottom container, and binds the title, description, icon, call-to-action, media, shake view and
 * app info. As it goes, it records each bound view on the shared prepare info and in click-view
 * lists. Finally it puts the outer ad view into the main container. bindOpenUrl gives the app-info
 * links click handlers that open their URL in an external viewer.
 */
package ads.topon.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.kernel.marker.Marker;

import com.lorretec.kernel.KernelTool;
import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.cydetia.core.R;
import com.cydetia.core.common.CoreLuck;

import adkit.core.common.utils.AdUtils;

import java.util.ArrayList;

public class RenderInterDialog extends Dialog {
    /**
     * Tag used for the debug and error logs in onCreate.
     */
    public String logTag = "ToponLoadRenderInter";

    public Activity activity;
    public FrameLayout adContainer;
    public FrameLayout bottomContainer;

    /**
     * Holds the constructor's mediaShowView argument, which is the view placed into adContainer at
     * the end of onCreate.
     */
    public View adView;
    /**
     * Source of every text, image, media view, shake view and app-info value read in onCreate.
     */
    public ATNativeMaterial material;
    /**
     * Holds the constructor's nativeAdView argument; every template child in onCreate is looked up
     * from this view, not from the dialog layout.
     */
    public View contentView;
    /**
     * Filled in by onCreate with the views that render each asset and the click-view lists, so
     * callers can read it after the dialog is created.
     */
    public ATNativePrepareInfo prepareInfo;
    public Marker marker;

    /**
     * Only stores the arguments; no view is touched until onCreate runs, so the stored views must
     * still be valid at that point.
     */
    public RenderInterDialog(Activity activity, ATNativeMaterial material, final View mediaShowView, final View nativeAdView, final ATNativePrepareInfo prepareInfo, final Marker marker) {
        super(activity, R.style.RenderDialog);
        this.activity = activity;
        this.material = material;
        this.adView = mediaShowView;
        this.contentView = nativeAdView;
        this.prepareInfo = prepareInfo;
        this.marker = marker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which otherwise find
        // nothing.
        setContentView(R.layout.d_rn_in);
        setCanceledOnTouchOutside(false);
        // Together with the line above, neither an outside tap nor the back key dismisses the
        // dialog, so the close view's listener is the way out.
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adContainer = findViewById(R.id.fl_container);
        bottomContainer = findViewById(R.id.fl_container2);
        TextView closeBut = findViewById(R.id.tv_close);

        // Loads another ad into the bottom container through an external helper, using a position
        // id looked up from a stored key; it runs before the main template is bound.
        CoreLuck.loadN(activity,
                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_CS_RENDER)), bottomContainer, true, 0, 0);

        closeBut.setOnClickListener(new CloseClickListener(this));

        Log.d(logTag, "RenderInterDialog onCreate:");
        FrameLayout mSkyRenderLogoContainer;
        FrameLayout mSkyRenderMediaContainer;
        TextView mSkyRenderTitle;
        TextView mSkyRenderDesc, mSkyRenderDislike;
        Button mSkyRenderCta;

        // Any exception from here on is logged and swallowed, so the remaining steps are skipped,
        // including adding adView to adContainer at the end.
        try {
            mSkyRenderLogoContainer = contentView.findViewById(R.id.fl_logo);
            mSkyRenderTitle = contentView.findViewById(R.id.text_title);
            mSkyRenderDesc = contentView.findViewById(R.id.text_desc);
            mSkyRenderDislike = contentView.findViewById(R.id.iv_dislike);
            mSkyRenderMediaContainer = contentView.findViewById(R.id.media_layout);
            FrameLayout shakeContainer = contentView.findViewById(R.id.fl_shake);
            mSkyRenderCta = contentView.findViewById(R.id.btn_cta);

            ArrayList<View> clickViewList = new ArrayList<>();

            String title = material.getTitle();
            // Text assets are registered on prepareInfo and made clickable only when non-empty;
            // empty ones are hidden with GONE so they take no space.
            if (!TextUtils.isEmpty(title)) {
                mSkyRenderTitle.setText(title);
                prepareInfo.setTitleView(mSkyRenderTitle);
                clickViewList.add(mSkyRenderTitle);
                mSkyRenderTitle.setVisibility(View.VISIBLE);
            } else {
                mSkyRenderTitle.setVisibility(View.GONE);
            }

            String descriptionText = material.getDescriptionText();
            if (!TextUtils.isEmpty(descriptionText)) {
                mSkyRenderDesc.setText(descriptionText);
                prepareInfo.setDescView(mSkyRenderDesc);
                clickViewList.add(mSkyRenderDesc);
                mSkyRenderDesc.setVisibility(View.VISIBLE);
            } else {
                mSkyRenderDesc.setVisibility(View.GONE);
            }

            View adIconView = material.getAdIconView();
            String iconImageUrl = material.getIconImageUrl();

            final ATNativeImageView imageView = new ATNativeImageView(activity);

            mSkyRenderLogoContainer.removeAllViews();
            // The SDK's own icon view takes priority over the icon URL; with neither, INVISIBLE
            // keeps the logo slot's space so the layout does not shift.
            if (adIconView != null) {
                mSkyRenderLogoContainer.addView(adIconView);
                prepareInfo.setIconView(adIconView);
                clickViewList.add(adIconView);
                mSkyRenderLogoContainer.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(iconImageUrl)) {
                mSkyRenderLogoContainer.addView(imageView);
                imageView.setImage(iconImageUrl);
                prepareInfo.setIconView(imageView);
                clickViewList.add(imageView);
                mSkyRenderLogoContainer.setVisibility(View.VISIBLE);
            } else {
                mSkyRenderLogoContainer.setVisibility(View.INVISIBLE);
            }

            String callToActionText = material.getCallToActionText();
            if (!TextUtils.isEmpty(callToActionText)) {
                mSkyRenderCta.setText(callToActionText);
                prepareInfo.setCtaView(mSkyRenderCta);
                clickViewList.add(mSkyRenderCta);
                mSkyRenderCta.setVisibility(View.VISIBLE);
            } else {
                mSkyRenderCta.setVisibility(View.GONE);
            }

            View adMediaView = material.getAdMediaView(mSkyRenderMediaContainer);
            material.getImageUrlList();

            int sourceHeight = material.getMainImageHeight();
            int sourceWidth = material.getMainImageWidth();

            // Usable width is the screen width minus 10 dp, e.g. 1080 px minus 30 px at density 3
            // gives 1050.
            final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels - AdUtils.dpToPx(10.0f);

            FrameLayout.LayoutParams bitParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Square images also take the fallback branch. For example, with a 1050 px width, the
            // fallback height is 1050 * 600 / 1024 = 615 after integer division.
            if (sourceWidth <= 0 || sourceHeight <= 0 || (sourceWidth <= sourceHeight)) {
                // unknown size or portrait image: fall back to a 1024x600 aspect ratio
                bitParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bitParams.height = ((screenWidth * 600) / 1024);
            } else {
                bitParams.width = screenWidth;
                bitParams.height = sourceHeight * screenWidth / sourceWidth;
            }

            mSkyRenderMediaContainer.removeAllViews();
            if (adMediaView != null) {
                // A view can have only one parent, so the media view is detached from any current
                // parent first; addView would throw otherwise.
                if (adMediaView.getParent() != null) {
                    ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                }
                bitParams.gravity = Gravity.CENTER;
                adMediaView.setLayoutParams(bitParams);

                mSkyRenderMediaContainer.addView(adMediaView, bitParams);
                clickViewList.add(adMediaView);
                mSkyRenderMediaContainer.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(material.getMainImageUrl())) {
                ATNativeImageView mainImageView = new ATNativeImageView(activity);
                mainImageView.setImage(material.getMainImageUrl());
                mainImageView.setLayoutParams(bitParams);
                mSkyRenderMediaContainer.addView(mainImageView, bitParams);
                prepareInfo.setMainImageView(mainImageView);
                clickViewList.add(mainImageView);
                mSkyRenderMediaContainer.setVisibility(View.VISIBLE);
            } else {
                mSkyRenderMediaContainer.removeAllViews();
                mSkyRenderMediaContainer.setVisibility(View.GONE);
            }

            int shakeWidth = AdUtils.dpToPx(100.0f);
            int shakeHeight = AdUtils.dpToPx(100.0f);
            // The shake view is optional. It is shown only if the SDK returns one and the template
            // has the shake container; otherwise the container keeps its layout state.
            View shakeView = material.getShakeView(shakeWidth, shakeHeight, null);
            if (shakeView != null && shakeContainer != null) {
                shakeContainer.setVisibility(View.VISIBLE);
                shakeContainer.removeAllViews();

                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(shakeWidth, shakeHeight);
                p.gravity = Gravity.CENTER;
                shakeContainer.addView(shakeView, p);
            }


            // Places the ad-choice badge as a 40x10 dp view in the bottom-right corner of its
            // parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AdUtils.dpToPx(40.0f), AdUtils.dpToPx(10.0f));
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            prepareInfo.setChoiceViewLayoutParams(params);
            prepareInfo.setCloseView(mSkyRenderDislike);
            // All views collected above become clickable for the ad; only assets that were
            // actually shown were added.
            prepareInfo.setClickViewList(clickViewList);
            // Only the extended prepare info supports a separate creative click list, which here
            // holds just the call-to-action button.
            if (prepareInfo instanceof ATNativePrepareExInfo) {
                ArrayList<View> mCtaViewList = new ArrayList<>();
                mCtaViewList.add(mSkyRenderCta);
                ((ATNativePrepareExInfo) prepareInfo).setCreativeClickViewList(mCtaViewList);
            }

            final LinearLayout appInfoLayout = contentView.findViewById(R.id.ll_six_info);

            final ATAdAppInfo adAppInfo = material.getAdAppInfo();
            if (adAppInfo != null) {
                appInfoLayout.setVisibility(View.VISIBLE);
                TextView mAppInfoTV = contentView.findViewById(R.id.tv_infro);//应用信息
                TextView mPermissionTv = contentView.findViewById(R.id.tv_permission); //权限
                TextView mPrivacyTv = contentView.findViewById(R.id.tv_privacy);//隐私政策
                TextView mFunctionTv = contentView.findViewById(R.id.tv_function); //功能介绍

                // Builds one line from whichever of name, version and publisher are present. A
                // missing name still leaves a leading separator before the version.
                String appInfoText = "";
                ArrayList<View> appinfoList = new ArrayList<>();
                ArrayList<View> privacyList = new ArrayList<>();
                ArrayList<View> permissionList = new ArrayList<>();

                if (!TextUtils.isEmpty(adAppInfo.getAppName())) {
                    appInfoText = appInfoText + "应用名称：" + adAppInfo.getAppName();

                }
                if (!TextUtils.isEmpty(adAppInfo.getAppVersion())) {
                    appInfoText = appInfoText + " | " + "应用版本：" + adAppInfo.getAppVersion();

                }
                if (!TextUtils.isEmpty(adAppInfo.getPublisher())) {
                    appInfoText = appInfoText + " | " + "开发者：" + adAppInfo.getPublisher();

                }
                if (!TextUtils.isEmpty(appInfoText)) {
                    mAppInfoTV.setVisibility(View.VISIBLE);
                    mAppInfoTV.setText(appInfoText);
                } else {
                    mAppInfoTV.setVisibility(View.GONE);
                }
                // The app-info text view is added to the click list even when it is hidden because
                // the text is empty.
                appinfoList.add(mAppInfoTV);

                if (!TextUtils.isEmpty(adAppInfo.getAppPermissonUrl())) {
                    mPermissionTv.setVisibility(View.VISIBLE);
                    permissionList.add(mPermissionTv);
                    bindOpenUrl(mPermissionTv, adAppInfo.getAppPermissonUrl());
                } else {
                    mPermissionTv.setVisibility(View.GONE);
                    mPermissionTv.setOnClickListener(null);
                }
                if (!TextUtils.isEmpty(adAppInfo.getAppPrivacyUrl())) {
                    mPrivacyTv.setVisibility(View.VISIBLE);
                    privacyList.add(mPrivacyTv);
                    bindOpenUrl(mPrivacyTv, adAppInfo.getAppPrivacyUrl());
                } else {
                    mPrivacyTv.setVisibility(View.GONE);
                    mPrivacyTv.setOnClickListener(null);
                }
                if (!TextUtils.isEmpty(adAppInfo.getFunctionUrl())) {
                    mFunctionTv.setVisibility(View.VISIBLE);
                    // The function link is reported in the app-info click list, not in a list of
                    // its own.
                    appinfoList.add(mFunctionTv);
                    bindOpenUrl(mFunctionTv, adAppInfo.getFunctionUrl());
                } else {
                    mFunctionTv.setOnClickListener(null);
                    mFunctionTv.setVisibility(View.GONE);
                }
                // The three app-info click lists are passed on only for the extended prepare info;
                // plain prepare info keeps just the URL listeners.
                if (prepareInfo instanceof ATNativePrepareExInfo) {
                    (  (ATNativePrepareExInfo) prepareInfo).setAppInfoClickViewList(appinfoList);
                    (  (ATNativePrepareExInfo) prepareInfo).setPermissionClickViewList(permissionList);
                    (  (ATNativePrepareExInfo) prepareInfo).setPrivacyClickViewList(privacyList);
                }
            } else {
                Log.e("new androidx component:", "appInfo null");
                appInfoLayout.setVisibility(View.GONE);
            }

            // Runs last, so the outer ad view is attached only after its template children have
            // been filled.
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Replaces any existing click listener on the view. The URL is parsed only when the view is
     * tapped, not when it is bound.
     */
    public final void bindOpenUrl(View clickView, final String appUrl) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags start the viewer in a new task and clear that task, so it opens
                    // apart from this activity's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
