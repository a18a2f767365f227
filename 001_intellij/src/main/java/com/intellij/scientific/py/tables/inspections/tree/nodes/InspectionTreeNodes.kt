package com.intellij.scientific.py.tables.inspections.tree.nodes

import com.intellij.ui.CheckedTreeNode

/** A checked node of the inspection results tree. */
abstract class InspectionTreeNodeBase(userObject: Any?) : CheckedTreeNode(userObject)

class InspectionRootNode : InspectionTreeNodeBase(null)

/** An inspection that triggered, with the number of columns it triggered on. */
class InspectionGroupNode(val groupNodeInfo: GroupNodeInfo) : InspectionTreeNodeBase(groupNodeInfo) {
  data class GroupNodeInfo(val inspectionName: String, val columnCount: String)
}

/** A column an inspection triggered on, with what it found. */
class InspectionLeafNode(val leafNodeInfo: LeafNodeInfo) : InspectionTreeNodeBase(leafNodeInfo) {
  data class LeafNodeInfo(val columnName: String, val value: String)
}

/** An inspection that triggered on no column. */
class InspectionNoTriggeredNode(val nodeInfo: NodeInfo) : InspectionTreeNodeBase(nodeInfo) {
  data class NodeInfo(val inspectionName: String)
}
