package coroutines

class ListHead(job: Job) : ListBase(true), CompletableJob {
    /**
     * initialize(job) must run before parentHandlesException is computed. Kotlin runs init blocks
     * and initializers in source order.
     */
    init {
        initialize(job)
    }

    /**
     * Returns a value computed once at construction, so later changes to parents are not seen.
     */
    public override val handlesException: Boolean get() = parentHandlesException

    // Walks up the parents reached through child handle nodes until one handles exceptions.
    private val parentHandlesException: Boolean = run {
        var parentJob = (next() as? ListNode)?.list
        while (parentJob != null) {
            if (parentJob.handlesException) return@run true
            parentJob = (parentJob.next() as? ListNode)?.list
        }
        false
    }
}
