/*
 * Resolves one luck ID per position constant, once, when the class loads. Each constant is decoded
 * with KernelTool.unEncrypt and looked up as a KernelLuckModel. Each public field holds that
 * model's luck ID, or "" when no model is found.
 */
package app.kernel.luck;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.model.KernelLuckModel;

public class LuckIds {

    /**
     * These are final and assigned only in the static block. If KernelTool has no matching model
     * when the class first loads, the field stays "" for the rest of the process.
     */
    public static final String splashLuckId;
    public static final String interstitialLuckId;
    public static final String fullVideoLuckId;
    public static final String rewardVideoLuckId;
    public static final String nativeRenderLuckId;
    public static final String defaultRewardVideoLuckId;
    public static final String defaultInterstitialLuckId;
    public static final String defaultFullVideoLuckId;

    static {
        KernelLuckModel model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_SPLASH));
        // For example, if the decoded splash constant yields a null model, splashLuckId becomes
        // "".
        splashLuckId =model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_INTERSTITIAL));
        interstitialLuckId =model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_FULLVIDEO));
        fullVideoLuckId =model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_REWARDVIDEO));
        rewardVideoLuckId =model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_NATIVE));
        if (model != null) {
            model.getLuckId();
        }
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_RENDER));
        nativeRenderLuckId = model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_CS_RENDER));
        if (model != null) {
            model.getLuckId();
        }
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_RENDER2));
        if (model != null) {
            model.getLuckId();
        }
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_DEFAULT_REWARDVIDEO));
        defaultRewardVideoLuckId = model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_DEFAULT_INTERSTITIAL));
        defaultInterstitialLuckId = model!=null ? model.getLuckId():"";
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_DEFAULT_NATIVE));
        if(model!=null) {
            model.getLuckId();
        }
        model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_DEFAULT_FULLVIDEO));
        defaultFullVideoLuckId =model!=null ? model.getLuckId():"";
    }

}
