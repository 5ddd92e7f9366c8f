package com.td.core.base.load

import com.td.common.utils.LogUtil
import com.td.core.constants.LoadState
import com.td.core.utils.LoadStateLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * 负责跟踪广告单元加载状态的抽象类。
 * 该类通过一个静态（companion object）的、线程安全的 `ConcurrentHashMap` 来存储和管理所有广告单元的加载状态（LoadState），
 * 因此所有实例对同一个广告单元的加载状态是统一管理的。
 */
abstract class LoadStateTracker {

    /**
     * statusRefs lives in the companion object, so every subclass instance shares one state per
     * unitId. Two loaders with the same unitId read and overwrite each other's state.
     */
    companion object {

        /**
         * 一个线程安全的 Map，用于存储每个广告单元ID（unitId）对应的加载状态引用。
         * Key: unitId (String)
         * Value: 一个 AtomicReference，它持有该广告单元当前的 LoadState。
         * 使用 AtomicReference 确保了状态的原子读写操作。
         */
        private val statusRefs = ConcurrentHashMap<String, AtomicReference<LoadState>>()
    }

    /**
     * 内部方法，用于获取或创建与特定 unitId 关联的状态引用。
     * 它能安全地处理并发场景。
     * @param unitId 广告单元ID
     * @return 返回该 unitId 对应的 AtomicReference<LoadState>
     */
    private fun getOrCreateRef(unitId: String): AtomicReference<LoadState> {
        // 尝试直接从 Map 中获取
        return statusRefs[unitId] ?: run {
            // 如果不存在，创建一个新的 AtomicReference，并初始状态为 PENDING
            val newRef = AtomicReference(LoadState.PENDING)
            // putIfAbsent 是一个原子操作：如果 key 不存在，则放入并返回 null；如果已存在，则返回现有值。
            // 这能很好地避免在高并发下，多个线程同时为同一个 key 创建新对象的问题。
            statusRefs.putIfAbsent(unitId, newRef) ?: newRef
        }
    }

    /**
     * 强制设置一个广告单元的加载状态，无论其当前状态是什么。
     * @param unitId 广告单元ID
     * @param state 要设置的新状态
     */
    protected fun setStatus(unitId: String, state: LoadState) {
        // A unitId seen for the first time gets an entry here first, so the logged old state is
        // PENDING.
        val ref = getOrCreateRef(unitId)
        // getAndSet 是一个原子操作，它会设置新值并返回旧值。
        val oldState = ref.getAndSet(state)
        // 记录状态变更日志，方便调试和追踪。
        LoadStateLogger.logChange(unitId, oldState, state)
        LogUtil.d("Force change load state: $unitId, $oldState -> $state")
    }

    /**
     * 检查一个广告单元是否正处于“加载中”状态。
     * @param unitId 广告单元ID
     * @return 如果状态是 PROGRESS，则为 true，否则为 false。
     */
    protected fun isInProgress(unitId: String): Boolean {
        return getStatus(unitId) == LoadState.PROGRESS
    }

    /**
     * 以原子方式更新某个广告单元的加载状态。
     * 只有当其当前状态值与期望值 `expect` 完全一致时，才会将其更新为 `update`。
     * @param unitId 广告单元ID
     * @param expect 期望的当前状态
     * @param update 更新后的新状态
     * @return 如果状态成功更新，返回 true；否则返回 false。
     */
    protected fun compareAndSetStatus(
        unitId: String,
        expect: LoadState,
        update: LoadState
    ): Boolean {
        // The entry is created even when the CAS then fails. No method in this class removes
        // entries from statusRefs.
        val ref = getOrCreateRef(unitId)
        // compareAndSet 是一个原子操作，它会比较并在值相等时进行设置。
        val success = ref.compareAndSet(expect, update)
        if (success) {
            // After a successful CAS the previous value was expect, so it is logged as the old
            // state. AtomicReference compares by reference, not equals().
            LoadStateLogger.logChange(unitId, expect, update)
            LogUtil.d("CAS change load state success: $unitId, $expect -> $update")
        } else {
            // 记录更新失败的日志及当前状态。
            val currentState = ref.get()
            // This value is read after the failed CAS, so under contention it may differ from the
            // value that made the CAS fail.
            LogUtil.w("CAS change load state failed: $unitId, expected=$expect, current=$currentState")
        }
        return success
    }

    /**
     * 获取一个广告单元的当前加载状态。
     * @param unitId 广告单元ID
     * @return 返回当前的 LoadState。如果 unitId 为空白，返回 LoadState.FAIL；如果不存在，返回 LoadState.PENDING。
     */
    protected fun getStatus(unitId: String): LoadState {
        // Only reads check for blank IDs. setStatus and compareAndSetStatus still store under a
        // blank key, but reading that key always yields FAIL.
        if (unitId.isBlank()) return LoadState.FAIL // ID 无效，直接视为失败
        // statusRefs[unitId] 会返回 AtomicReference，然后 .get() 获取其当前值。
        // 如果 Map 中不存在该 key，则返回 PENDING。
        return statusRefs[unitId]?.get() ?: LoadState.PENDING
    }
}
