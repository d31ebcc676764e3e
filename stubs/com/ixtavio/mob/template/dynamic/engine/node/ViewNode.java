// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a node of a template's tree, bound to a view and found by its data key.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewNode {
    public final String key;
    public final View view;
    public final List<ViewNode> children = new ArrayList<>();
    public String templatePath;

    public ViewNode(String key, View view) {
        this.key = key;
        this.view = view;
    }

    public ViewNode addChild(ViewNode child) {
        children.add(child);
        return this;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public List<ViewNode> findNodesByKey(String key) {
        List<ViewNode> found = new ArrayList<>();
        if (key.equals(this.key)) {
            found.add(this);
        }
        for (ViewNode child : children) {
            found.addAll(child.findNodesByKey(key));
        }
        return found;
    }

    public void onResume() {
        for (ViewNode child : children) {
            child.onResume();
        }
    }

    public void onPause() {
        for (ViewNode child : children) {
            child.onPause();
        }
    }

    public void onDestroy() {
        for (ViewNode child : children) {
            child.onDestroy();
        }
    }
}
