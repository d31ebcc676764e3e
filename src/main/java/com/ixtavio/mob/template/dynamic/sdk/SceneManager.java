/*
 * Singleton that turns template directories into data-filled Scenes. loadView takes the NodeTree
 * at the requested index from an LRU cache keyed by directory, or asks TemplateEngine to load the
 * directory, then wraps the tree in a Scene and hands it to fillDataWithScene. That method walks
 * Keys.KEYS, reads each key's value under its alias from the dynamic data, finds the nodes tagged
 * with the key and calls a type-specific fill method. The fill method returns 0 or an error code,
 * which decides between SceneCallback.onSuccess and onFail. The lifecycle methods forward
 * onResume, onPause and onDestroy to the scene's root node.
 */
package com.ixtavio.mob.template.dynamic.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.api.TemplateLoadCallback;
import com.ixtavio.mob.template.dynamic.engine.api.TemplateSource;
import com.ixtavio.mob.template.dynamic.engine.error.LoadError;
import com.ixtavio.mob.template.dynamic.engine.log.LogUtil;
import com.ixtavio.mob.template.dynamic.engine.node.ChooseButtonNode;
import com.ixtavio.mob.template.dynamic.engine.node.CountDownNode;
import com.ixtavio.mob.template.dynamic.engine.node.ImageListNode;
import com.ixtavio.mob.template.dynamic.engine.node.ImageNode;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.engine.node.TextNode;
import com.ixtavio.mob.template.dynamic.engine.node.VideoNode;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;
import com.ixtavio.mob.template.dynamic.engine.util.StringUtil;
import com.ixtavio.mob.template.dynamic.sdk.callback.SceneCallback;
import com.ixtavio.mob.template.dynamic.sdk.consts.Keys;
import com.ixtavio.mob.template.dynamic.sdk.model.ImageData;
import com.ixtavio.mob.template.dynamic.sdk.model.ImageItem;
import com.ixtavio.mob.template.dynamic.sdk.style.ImageStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ResUtil.text.builder.log.LogPrefixBuilder;

/**
 * 负责模板的创建和填充,以及相关回调接口的触发
 */
public class SceneManager {
    /** 模板缓存,以目录为key缓存已加载的模板 */
    public final LruCache<String, List<NodeTree>> cache = new LruCache<String, List<NodeTree>>(50);

    /**
     * 构造方法
     */
    private SceneManager() {
    }

    /**
     * 获取单例
     */
    public static SceneManager getInstance() {
        // The nested holder class is initialised by the JVM on first use, so the manager is
        // created lazily and only once.
        return InstanceHolder.instance;
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        public static SceneManager instance = new SceneManager();
    }

    /**
     * Forwards the source to the TemplateEngine singleton; the return value is always 0, whatever
     * the engine does with the source.
     */
    public int registerSource(TemplateSource source) {
        TemplateEngine.getInstance().registerSource(source);
        return 0;
    }

    /**
     * Results arrive only through sceneCallback: a cache hit fills the scene and reports before
     * this method returns, while a miss reports from the TemplateLoadCallback. The cache holds the
     * whole list of trees for a directory, and index selects one of them. For example, if a
     * directory yields 3 trees, index 0 to 2 are valid, while index 3 misses the cache and then
     * fails with 20101 after a load. With useCache false the cache is not read, but a successful
     * load still stores the list.
     */
    public void loadView(Context context, String directory, int index, Map<String, Object> dynamicData, boolean useCache, SceneCallback sceneCallback) {
        LogUtil.debug("EngineSDK", "loadView directory:" + directory + ", index:" + index + ", data:" + StringUtil.stringify(dynamicData) + ", useCache:" + useCache);
        boolean loadFromCache = false;

        // 优先从缓存取
        if (useCache) {
            // LruCache.get marks the directory as recently used; with capacity 50 and the default
            // size of one per entry, a 51st distinct directory evicts the least recently used
            // list.
            List<NodeTree> scenes = cache.get(directory);
            // A cached list too short for the index counts as a miss and falls through to a fresh
            // load, whose result then replaces the cached list.
            if (scenes != null && scenes.size() > index) {
                LogUtil.debug("EngineSDK", "Found in cache");
                loadFromCache = true;
                NodeTree targetScene = scenes.get(index);
                // The cached NodeTree object itself is reused, not reloaded, so its template path
                // is set again on the root node before it is wrapped; any Scene from an earlier
                // call on the same entry and index holds this same tree.
                NodeTree.putTemplatePath(targetScene.getRootNode(), directory);
                Scene scene = new Scene(targetScene);
                fillDataWithScene(scene, dynamicData, sceneCallback);
            }
        }

        if (!loadFromCache) {
            LogUtil.debug("EngineSDK", "load from file");
            // 未使用缓存或缓存中没找到,则从文件中读取
            TemplateEngine.getInstance().loadTemplate(context, directory, new TemplateLoadCallback() {
                @Override
                public void onSuccess(List<NodeTree> scenes) {
                    LogUtil.debug("EngineSDK", LogPrefixBuilder.newBuilder("load scene success, scenes count:").append(null == scenes ? 0 : scenes.size()).toString());
                    // A null list, or one with no element at index, is reported as 20101, and
                    // nothing is cached.
                    if (scenes == null || scenes.size() <= index) {
                        LogUtil.error("EngineSDK", LogPrefixBuilder.newBuilder("target scene not found, index:").append(index).toString());
                        sceneCallback.onFail(20101, "target scene not found");
                        return;
                    }
                    // 成功找到索引index对应的scene
                    Scene scene = new Scene(scenes.get(index));
                    // The list is cached after filling, whatever the fill result, so later cached
                    // requests reuse these trees, including the one just filled.
                    fillDataWithScene(scene, dynamicData, sceneCallback);
                    // 保存到缓存
                    cache.put(directory, scenes);
                }

                @Override
                public void onFail(LoadError loadError) {
                    LogUtil.error("EngineSDK", LogPrefixBuilder.newBuilder("load scene fail, code:").append(loadError.getCode()).append(", message:").append(loadError.getMessage()).toString());
                    // The engine's own code and message are passed through unchanged.
                    sceneCallback.onFail(loadError.getCode(), loadError.getMessage());
                }
            });
        }
    }

    /**
     * 通知场景中的节点onResume
     */
    public void onResume(@NonNull Scene scene) {
        LogUtil.debug("EngineSDK", LogPrefixBuilder.newBuilder("onResume scene:").append(scene != null ? scene.toString() : "").toString());

        // A null scene or tree is ignored despite the annotation; only the root node is called
        // here.
        if (scene != null && scene.getNodeTree() != null) {
            scene.getNodeTree().getRootNode().onResume();
        }
    }

    /**
     * 更新已创建的view
     */
    public void updateView(@NonNull Scene scene, Map<String, Object> dynamicData, SceneCallback sceneCallback) {
        // Runs the same fill pass as loadView on the existing tree, so only keys present in
        // dynamicData are touched and nodes for absent keys keep their earlier values.
        LogUtil.debug("EngineSDK", LogPrefixBuilder.newBuilder("updateView scene:").append(scene.toString()).append(", data:").append(StringUtil.stringify(dynamicData)).toString());
        // 负责填充数据
        fillDataWithScene(scene, dynamicData, sceneCallback);
    }

    /**
     * 通知场景中的节点onPause
     */
    public void onPause(@NonNull Scene scene) {
        LogUtil.debug("EngineSDK", LogPrefixBuilder.newBuilder("onPause scene:").append(scene != null ? scene.toString() : "").toString());

        if (scene != null && scene.getNodeTree() != null) {
            scene.getNodeTree().getRootNode().onPause();
        }
    }

    /**
     * 通知场景中的节点onDestroy
     */
    public void onDestroy(Scene scene) {
        LogUtil.debug("EngineSDK", "onDestroy");

        if (scene != null && scene.getNodeTree() != null) {
            // Same guard as onResume and onPause; the Scene keeps its tree reference after this
            // call.
            scene.getNodeTree().getRootNode().onDestroy();
        }
    }

    /**
     * 负责填充数据
     */
    private void fillDataWithScene(Scene scene, Map<String, Object> dynamicData, SceneCallback sceneCallback) {
        LogUtil.debug("EngineSDK", "fillDataWithScene");
        // A null scene reports 20206 immediately; the loop below also needs the scene to have a
        // tree and dynamicData to be non-null.
        if (scene == null) {
            sceneCallback.onFail(20206, "fill data error");
            return;
        }

        // Each handled key overwrites retCode, and 0 after the loop means success; if no key has
        // both data and matching nodes, it stays 0.
        int retCode = 0;
        fillLoop:
        for (String key : Keys.KEYS) {
            String alias = Keys.getKeyAlias(key);
            LogUtil.debug("EngineSDK", "fillDataWithScene getKeyAlias:" + alias);
            Object data = dynamicData.get(alias);
            // Missing data, or no tagged nodes, skips the key without changing retCode, so
            // templates may omit keys and callers may omit values.
            if (data == null) {
                continue;
            }
            List<ViewNode> viewNodes = scene.getNodeTree().getRootNode().findNodesByKey(key);
            if (viewNodes == null || viewNodes.size() <= 0) {
                continue;
            }
            // 根据key填充对应的数据,部分类型填充失败时跳出循环
            switch (key) {
                // Text, image, image list, video, countdown, choose-button and visibility fills
                // end the whole loop at the first positive code, so later keys are not filled and
                // that code is reported. Background, blur and border fills never break out of the
                // loop.
                case "KEY_AD_TITLE":
                case "KEY_AD_DESC":
                case "KEY_AD_LOGO_TEXT":
                case "KEY_APP_NAME":
                case "KEY_APP_VERSION_NAME":
                case "KEY_APP_DEVELOPER":
                case "KEY_APP_SIZE":
                case "KEY_APP_DOWNLOAD_COUNT":
                case "KEY_AD_BUTTON_TEXT":
                case "KEY_HOST_NAME":
                case "KEY_HOST_GREETINGS":
                case "KEY_NETWORK_STATUS":
                case "KEY_REWARD_TIPS":
                case "KEY_VIP_INFO":
                case "KEY_FLOAT_TITLE":
                case "KEY_FLOAT_DESC":
                case "KEY_FLOAT_BTN_TITLE":
                    retCode = fillText(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_AD_IMAGE":
                case "KEY_AD_ICON":
                case "KEY_AD_LOGO":
                case "KEY_HOST_ICON":
                case "KEY_FLOAT_ICON":
                    retCode = fillImage(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_AD_IMAGE_BACKGROUND":
                case "KEY_AD_ICON_BACKGROUND":
                    retCode = fillBackground(data, viewNodes);
                    break;
                case "KEY_AD_ICON_GAUSSIANBLUR":
                    retCode = fillIconBackground(data, viewNodes);
                    break;
                case "KEY_AD_IMAGE_BORDER":
                    retCode = fillBorder(data, viewNodes);
                    break;
                case "KEY_AD_IMAGE_LIST":
                    retCode = fillImageList(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_AD_VIDEO":
                    retCode = fillVideo(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_SHOW_SKIP_TIME":
                    retCode = fillCountDown(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_MUTE_VISIBLE":
                    retCode = fillChooseButton(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                case "KEY_VIP_VISIBLE":
                case "KEY_FEEDBACK_VISIBLE":
                case "KEY_SIXELEMENTE_VISIBLE":
                case "KEY_DOWNINFO_VISIBLE":
                case "KEY_CLOSE_VISIBLE":
                case "KEY_AD_LOGO_VISIBLE":
                    retCode = fillVisible(data, viewNodes);
                    if (retCode > 0) {
                        break fillLoop;
                    }
                    break;
                default:
                    // A key in Keys.KEYS with no case here sets 20205 but does not end the loop.
                    retCode = 20205;
                    break;
            }
        }

        if (retCode == 0) {
            // 数据填充成功,回调出去
            LogUtil.debug("EngineSDK", "fill data with scene success");
            // Success reports the same Scene object that was passed in, with its tree now filled.
            sceneCallback.onSuccess(scene);
        } else {
            LogUtil.debug("EngineSDK", "fill data error, code:" + retCode);
            // 数据填充失败,回调出去
            sceneCallback.onFail(retCode, "fill data error");
        }
    }

    /**
     * 填充文本数据
     */
    private int fillText(Object textData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillTextData");
        // Only String values are accepted; anything else returns 20201 before any node is touched.
        if (textData instanceof String) {
            LogUtil.debug("EngineSDK", LogPrefixBuilder.newBuilder("fillText viewNode:").append(StringUtil.stringify(viewNodes)).toString());
            if (viewNodes != null && viewNodes.size() > 0) {
                // 有可能有多个view共用同一个tag,这里依次填充
                for (ViewNode viewNode : viewNodes) {
                    // Every node sharing the key must be a TextNode; at the first node of another
                    // type 20102 is returned, and nodes earlier in the list keep the text already
                    // set.
                    if (viewNode instanceof TextNode) {
                        LogUtil.debug("EngineSDK", "fillText view:" + viewNode + ", value:" + textData);
                        ((TextNode) viewNode).setText((String) textData);
                    } else {
                        LogUtil.error("EngineSDK", "fillText view type error");
                        return 20102;
                    }
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillText text data input error");
            return 20201;
        }

        LogUtil.debug("EngineSDK", "fillText success done");
        return 0;
    }

    /**
     * 填充图片数据
     */
    private int fillImage(Object imageData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillImageData");
        if (imageData instanceof ImageData) {
            ImageData data = (ImageData) imageData;
            // Only the first ImageItem is used; a null or empty list, or an empty first URL,
            // returns 20202 before any node changes.
            if (data.getImageList() == null || data.getImageList().size() <= 0 || TextUtils.isEmpty(data.getImageList().get(0).getUrl())) {
                LogUtil.error("EngineSDK", "fillImage image data input null error");
                return 20202;
            }

            String imageUrl = data.getImageList().get(0).getUrl();
            for (ViewNode viewNode : viewNodes) {
                if (viewNode instanceof ImageNode) {
                    // 支持图片地址和res://资源id两种方式
                    LogUtil.debug("EngineSDK", "fillImage view:" + viewNode + ", value:" + imageData);
                    if (imageUrl.startsWith("res://")) {
                        int resId = Integer.parseInt(imageUrl.substring(6));
                        ((ImageNode) viewNode).setImageDrawable(resId);
                    } else {
                        ((ImageNode) viewNode).setImage(data.getImageList().get(0).getUrl(), data.getImageList().get(0).getExtra());
                    }
                } else if (viewNode instanceof VideoNode) {
                    // VideoNode不做处理
                } else {
                    // VideoNodes tagged with an image key are skipped without error; any other
                    // non-ImageNode returns 20102, and earlier nodes stay as already set.
                    LogUtil.error("EngineSDK", "fillImage view type error");
                    return 20102;
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillImage image data input error");
            return 20202;
        }

        LogUtil.debug("EngineSDK", "fillImage success done");
        return 0;
    }


    /**
     * 使用传入的图片数据,设置节点的背景
     */
    private int fillBackground(Object imageData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "setBackgroundFromImageData");
        if (imageData instanceof ImageData) {
            ImageData data = (ImageData) imageData;
            // Unlike fillImage, an empty first URL is not rejected and no node type is checked;
            // each node gets the first item's URL and extra through ImageStyler.setBackground.
            if (data.getImageList() == null || data.getImageList().size() <= 0) {
                LogUtil.error("EngineSDK", "setBackgroundFromImageData image data input null error");
                return 20202;
            }

            for (ViewNode viewNode : viewNodes) {
                LogUtil.debug("EngineSDK", "setBackgroundFromImageData view:" + viewNode + ", value:" + imageData);
                ImageStyler.setBackground(data.getImageList().get(0).getUrl(), data.getImageList().get(0).getExtra(), viewNode);
            }
        } else {
            LogUtil.error("EngineSDK", "setBackgroundFromImageData image data input error");
            return 20202;
        }

        LogUtil.debug("EngineSDK", "setBackgroundFromImageData success done");
        return 0;
    }

    /**
     * 使用传入的图片数据,设置节点的高斯模糊icon背景
     */
    private int fillIconBackground(Object imageData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "setIconBackgroundFromImageData");
        if (imageData instanceof ImageData) {
            ImageData data = (ImageData) imageData;
            if (data.getImageList() == null || data.getImageList().size() <= 0) {
                LogUtil.error("EngineSDK", "setIconBackgroundFromImageData image data input null error");
                return 20202;
            }
            for (ViewNode viewNode : viewNodes) {
                LogUtil.debug("EngineSDK", "setIconBackgroundFromImageData view:" + viewNode + ", value:" + imageData);
                // Same first-item rule as fillBackground, applied as a blurred background through
                // ImageStyler.setBlurBackground; the success line below is logged once per node.
                ImageStyler.setBlurBackground(data.getImageList().get(0).getUrl(), data.getImageList().get(0).getExtra(), viewNode);
                LogUtil.debug("EngineSDK", "setIconBackgroundFromImageData success done");
            }
        } else {
            LogUtil.error("EngineSDK", "setIconBackgroundFromImageData image data input error");
            return 20202;
        }
        return 0;
    }

    /**
     * 使用传入的图片数据,设置节点的边框
     */
    private int fillBorder(Object imageData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "setBorderFromImageData");
        if (imageData instanceof ImageData) {
            ImageData data = (ImageData) imageData;
            if (data.getImageList() == null || data.getImageList().size() <= 0) {
                LogUtil.error("EngineSDK", "setBorderFromImageData image data input null error");
                return 20202;
            }
            for (ViewNode viewNode : viewNodes) {
                LogUtil.debug("EngineSDK", "setBorderFromImageData view:" + viewNode + ", value:" + imageData);
                // Applies the first item's URL and extra as a border; every node type is passed
                // through without a type check.
                ImageStyler.setBorder(data.getImageList().get(0).getUrl(), data.getImageList().get(0).getExtra(), viewNode);
            }
        } else {
            LogUtil.error("EngineSDK", "setBorderFromImageData image data input error");
            return 20202;
        }
        LogUtil.debug("EngineSDK", "setBorderFromImageData success done");
        return 0;
    }

    /**
     * 填充图片列表数据
     */
    private int fillImageList(Object imageData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillImageListData");
        if (imageData instanceof ImageData) {
            ImageData data = (ImageData) imageData;
            // Only a null list is rejected; an empty list passes, and each ImageListNode then
            // receives an empty pair list.
            if (data.getImageList() == null) {
                LogUtil.error("EngineSDK", "fillImageList image list data input null error");
                return 20202;
            }
            for (ViewNode viewNode : viewNodes) {
                if (viewNode instanceof ImageListNode) {
                    // A fresh list of (url, extra) pairs is built for each node, so nodes do not
                    // share one list instance; for example, two items give two pairs in input
                    // order.
                    List<Pair<String, String>> imageUrlList = new ArrayList<Pair<String, String>>();
                    for (ImageItem item : data.getImageList()) {
                        imageUrlList.add(new Pair<String, String>(item.getUrl(), item.getExtra()));
                    }
                    LogUtil.debug("EngineSDK", "fillImageList view:" + viewNode + ", value:" + StringUtil.stringify(imageUrlList));
                    ((ImageListNode) viewNode).setImageUrlList(imageUrlList);
                } else {
                    LogUtil.error("EngineSDK", "fillImageList view type error");
                    return 20102;
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillImageList image list data input error");
            return 20202;
        }
        LogUtil.debug("EngineSDK", "fillImageList success done");
        return 0;
    }

    /**
     * 填充视频资源
     */
    private int fillVideo(Object videoData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillVideoData");
        // The video value must be a String URL, otherwise 20204 is returned; every tagged node
        // must be a VideoNode, otherwise 20102 is returned with earlier nodes already set.
        if (videoData instanceof String) {
            for (ViewNode viewNode : viewNodes) {
                if (viewNode instanceof VideoNode) {
                    LogUtil.debug("EngineSDK", "fillVideo view:" + viewNode + ", value:" + videoData);
                    ((VideoNode) viewNode).setVideoUrl((String) videoData);
                } else {
                    LogUtil.error("EngineSDK", "fillVideo view type error");
                    return 20102;
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillVideo image list data input error");
            return 20204;
        }
        LogUtil.debug("EngineSDK", "fillVideo success done");
        return 0;
    }

    /**
     * 填充倒计时数据
     */
    private int fillCountDown(Object countDownData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillCountDown");
        // Only a boxed Integer is accepted, so a Long or a String returns 20204; the value is
        // unboxed and passed as the countdown time to each CountDownNode.
        if (countDownData instanceof Integer) {
            for (ViewNode viewNode : viewNodes) {
                if (viewNode instanceof CountDownNode) {
                    LogUtil.debug("EngineSDK", "fillCountDown view:" + viewNode + ", value:" + countDownData);
                    ((CountDownNode) viewNode).setCountDownTime((int) countDownData);
                } else {
                    LogUtil.error("EngineSDK", "fillCountDown view type error");
                    return 20102;
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillCountDown count down data input error");
            return 20204;
        }
        LogUtil.debug("EngineSDK", "fillCountDown success done");
        return 0;
    }

    /**
     * 填充选择按钮数据
     */
    private int fillChooseButton(Object data, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillChooseButtonData");
        // Same Integer rule as fillCountDown, applied to ChooseButtonNodes, with 20102 for any
        // other node type.
        if (data instanceof Integer) {
            for (ViewNode viewNode : viewNodes) {
                if (viewNode instanceof ChooseButtonNode) {
                    LogUtil.debug("EngineSDK", "fillChooseButtonData view:" + viewNode + ", value:" + data);
                    ((ChooseButtonNode) viewNode).setChooseButtonNode((int) data);
                } else {
                    LogUtil.error("EngineSDK", "fillChooseButtonData view type error");
                    return 20102;
                }
            }
        } else {
            LogUtil.error("EngineSDK", "fillChooseButtonData count down data input error");
            return 20204;
        }
        LogUtil.debug("EngineSDK", "fillChooseButtonData success done");
        return 0;
    }

    /**
     * 填充view显隐相关数据
     */
    private int fillVisible(Object visibleData, List<ViewNode> viewNodes) {
        LogUtil.debug("EngineSDK", "fillVisibleData");
        // A Boolean sets visibility on every tagged node of any type, so no node type error can
        // occur here; non-Boolean data returns 20204.
        if (visibleData instanceof Boolean) {
            for (ViewNode viewNode : viewNodes) {
                viewNode.setVisible((boolean) visibleData);
            }
        } else {
            LogUtil.error("EngineSDK", "fillVisibleData count down data input error");
            return 20204;
        }
        LogUtil.debug("EngineSDK", "fillVisibleData success done");
        return 0;
    }
}
