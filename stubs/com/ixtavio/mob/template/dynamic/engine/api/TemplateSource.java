// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): where templates come from: a source hands the engine the node trees of a directory.
package com.ixtavio.mob.template.dynamic.engine.api;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;

import java.util.List;

public interface TemplateSource {
    /** The scenes of a template directory, or null when this source has none. */
    List<NodeTree> load(Context context, String directory);
}
