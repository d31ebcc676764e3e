// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): loads a template directory from the registered sources.
package com.ixtavio.mob.template.dynamic.engine;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.api.TemplateLoadCallback;
import com.ixtavio.mob.template.dynamic.engine.api.TemplateSource;
import com.ixtavio.mob.template.dynamic.engine.error.LoadError;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TemplateEngine {
    private static final TemplateEngine INSTANCE = new TemplateEngine();
    private final List<TemplateSource> sources = new CopyOnWriteArrayList<>();

    public static TemplateEngine getInstance() {
        return INSTANCE;
    }

    public void registerSource(TemplateSource source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }

    public void loadTemplate(Context context, String directory, TemplateLoadCallback callback) {
        for (TemplateSource source : sources) {
            List<NodeTree> scenes = source.load(context, directory);
            if (scenes != null) {
                callback.onSuccess(scenes);
                return;
            }
        }
        callback.onFail(new LoadError(10001, "template not found: " + directory));
    }
}
