/*
 * Wraps one NodeTree so callers can get its root view and receive its user actions.
 * setActionCallback stores an ActionCallback and registers a listener on the tree. That listener
 * maps each action tag string to the matching callback method and passes tree errors to onError.
 * Because the listener reads the callback field when an event arrives, the tree must be present
 * when setActionCallback is first called for any event to be delivered.
 */
package com.ixtavio.mob.template.dynamic.sdk;

import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.api.NodeActionListener;
import com.ixtavio.mob.template.dynamic.engine.log.LogUtil;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.engine.view.ToggleView;
import com.ixtavio.mob.template.dynamic.sdk.callback.ActionCallback;

/**
 * Both fields are public, and the listener reads actionCallback as each event arrives, so
 * assigning the field after setActionCallback redirects or silences events without registering
 * again.
 */
public class Scene {
    /** 节点树 */
    public NodeTree nodeTree;
    /** 事件回调 */
    public ActionCallback actionCallback;

    /**
     * 构造方法
     */
    public Scene(NodeTree nodeTree) {
        this.nodeTree = nodeTree;
    }

    /**
     * 设置事件回调
     */
    public void setActionCallback(ActionCallback actionCallback) {
        LogUtil.debug("EngineSDK", "Scene setActionCallback");
        this.actionCallback = actionCallback;
        // With no tree the callback is stored but no listener is attached, so no action ever
        // reaches it.
        if (nodeTree != null) {
            nodeTree.setNodeActionListener(new NodeActionListener() {
                @Override
                public void onAction(View view, String actionTag, int[] position) {
                    LogUtil.debug("EngineSDK", "SceneNode, onAction:" + actionTag);
                    // Checked on every event because the public field may be cleared after
                    // registration; a null callback logs the event and drops it.
                    if (Scene.this.actionCallback == null) {
                        LogUtil.error("EngineSDK", "mActionCallback is null");
                        return;
                    }
                    // Tags are matched exactly; ACTION_NOT_SUPPORT_CLICK and any unknown tag are
                    // ignored without calling the callback.
                    switch (actionTag) {
                        case "ACTION_AD_CLICK":
                            Scene.this.actionCallback.onAdClick(view, position);
                            break;
                        case "ACTION_AD_EXT_CLICK":
                            Scene.this.actionCallback.onAdExtClick(view, position);
                            break;
                        case "ACTION_CLOSE_CLICK":
                            Scene.this.actionCallback.onCloseClick(view, position);
                            break;
                        case "ACTION_VIDEO_CLICK":
                            Scene.this.actionCallback.onVideoClick(view, position);
                            break;
                        case "ACTION_INTERACTIVE_CLICK":
                            Scene.this.actionCallback.onInteractiveClick(view, position);
                            break;
                        case "ACTION_FEEDBACK_CLICK":
                            Scene.this.actionCallback.onFeedbackClick(view, position);
                            break;
                        case "ACTION_VIP_CLICK":
                            Scene.this.actionCallback.onVipClick(view, position);
                            break;
                        case "ACTION_END_PAGE_BTN_CLICK":
                            Scene.this.actionCallback.onEndPageBtnClick(view, position);
                            break;
                        case "ACTION_END_PAGE_EXT_CLICK":
                            Scene.this.actionCallback.onEndPageExtClick(view, position);
                            break;
                        case "ACTION_APP_SAFE_CLICK":
                            Scene.this.actionCallback.onAppSafeClick(view, position);
                            break;
                        case "ACTION_APP_PERMISSION_CLICK":
                            Scene.this.actionCallback.onAppPermissionClick(view, position);
                            break;
                        case "ACTION_APP_INTRODUCE_CLICK":
                            Scene.this.actionCallback.onAppIntroduceClick(view, position);
                            break;
                        case "ACTION_SOUND_CLICK":
                            // The mute flag comes from the ToggleView: a getState() of 0 reports
                            // false, and any other value, such as 1, reports true. A sound action
                            // from a view of another type is dropped.
                            if (view instanceof ToggleView) {
                                ToggleView toggleView = (ToggleView) view;
                                Scene.this.actionCallback.onSoundClick(view, position, toggleView.getState() != 0);
                            }
                            break;
                        case "ACTION_NOT_SUPPORT_CLICK":
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(String errorText) {
                    // Same null guard as onAction; the error text is forwarded unchanged.
                    if (Scene.this.actionCallback == null) {
                        LogUtil.error("EngineSDK", "mActionCallback is null");
                        return;
                    }
                    Scene.this.actionCallback.onError(errorText);
                }
            });
        }
    }

    public NodeTree getNodeTree() {
        return nodeTree;
    }

    /**
     * 获取view对象
     */
    public View getView() {
        // Gives the tree's root view, or null when the Scene was built without a tree.
        LogUtil.debug("EngineSDK", "Scene getView");
        if (nodeTree != null) {
            return nodeTree.getRootView();
        } else {
            LogUtil.warn("EngineSDK", "return null");
            return null;
        }
    }
}
