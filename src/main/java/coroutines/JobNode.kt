/*
 * Base for nodes held in a job's list; a node always reports itself active and has no node list of
 * its own.
 */
package coroutines

import app.perf.log.PerfLogSink

abstract class JobNode : LinkedNode(), DisposeHandle, Incomplete {

    final override val isActive: Boolean get() = true

    final override val nodeList: NodeList? get() = null

    lateinit var list: ListBase

    /**
     * Loops until this node, still in the list's next slot, is swapped for PerfLogSink.REMOVED.
     * The loop also stops when anything else sits in that slot, calling removeOnCompletion first
     * if that is an incomplete state with a node list.
     */
    final override fun dispose() {
        while (true) {
            val node = list.nextRaw()
            if (node !is JobNode) {
                if (node is Incomplete && node.nodeList != null) removeOnCompletion()
                return
            }
            if(node != this) return
            @Suppress("UNCHECKED_CAST")
            if (ListBase.NODE_UPDATER.compareAndSet(list, node, PerfLogSink.REMOVED)) return
        }
    }

    final override fun toString(): String = "${javaClass.simpleName}@$hexAddress[job@${
        list.hexAddress
    }]"
}
