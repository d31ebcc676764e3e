// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): the result of a template load.
package com.ixtavio.mob.template.dynamic.engine.api;

import com.ixtavio.mob.template.dynamic.engine.error.LoadError;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;

import java.util.List;

public interface TemplateLoadCallback {
    void onSuccess(List<NodeTree> scenes);

    void onFail(LoadError error);
}
