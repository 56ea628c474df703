/*
 * Adds nothing to JobNode, so subclasses inherit its disposal and list behavior.
 */
package coroutines

abstract class NodeBase : JobNode()
