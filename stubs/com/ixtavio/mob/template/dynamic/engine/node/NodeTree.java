// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a template scene: its root node and action listener.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.api.NodeActionListener;

public class NodeTree {
    private final ViewNode rootNode;
    private NodeActionListener nodeActionListener;

    public NodeTree(ViewNode rootNode) {
        this.rootNode = rootNode;
    }

    public static void putTemplatePath(ViewNode rootNode, String path) {
        rootNode.templatePath = path;
    }

    public ViewNode getRootNode() {
        return rootNode;
    }

    public View getRootView() {
        return rootNode.view;
    }

    public void setNodeActionListener(NodeActionListener listener) {
        nodeActionListener = listener;
    }

    /** Reports an action of a node's view to the listener. */
    public void dispatchAction(View view, String actionTag, int[] position) {
        if (nodeActionListener != null) {
            nodeActionListener.onAction(view, actionTag, position);
        }
    }
}
