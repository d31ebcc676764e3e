package ads.topon.nativead;

import android.view.View;

import com.cydetia.core.R;

import app.kernel.luck.LuckIds;
import ad.mediation.price.CommonUtils;

public class CloseClickListener implements View.OnClickListener {
    public final RenderInterDialog dialog;

    public CloseClickListener(RenderInterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The close is reported only when a marker is attached, but the dialog is always
        // dismissed.
        if (dialog.marker != null) {
            dialog.marker.onClose(CommonUtils.getStringById(R.string.tpn), LuckIds.nativeRenderLuckId);
        }
        dialog.dismiss();
    }
}
