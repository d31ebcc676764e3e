/*
 * Switches the visible fragment in one container by hiding the old one instead of replacing it, so
 * hidden fragments keep their views and state.
 */
package app.schedule.common.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows one fragment of a host in a container, hiding the one shown before. */
object FragmentSwitcher {
    /**
     * Hides [from], adds [to] to [containerId] (or shows it when already added) and returns [to].
     * [enterAnim] is an animation resource, 0 for none; [addToBackStack] keeps the switch on back.
     */
    fun showFragment(
        manager: FragmentManager?, from: Fragment?, to: Fragment?,
        containerId: Int, enterAnim: Int, addToBackStack: Boolean
    ): Fragment? {
        // With no manager or target, or when the target is already current, nothing changes and
        // the caller's current fragment comes back.
        if (manager == null || to == null || from === to) return from
        val transaction = manager.beginTransaction()
        if (enterAnim != 0) transaction.setCustomAnimations(enterAnim, 0)
        if (from != null) transaction.hide(from)
        // A fragment that is already added is only shown again, so it is never added twice.
        if (to.isAdded) transaction.show(to) else transaction.add(containerId, to)
        if (addToBackStack) transaction.addToBackStack(null)
        // A switch committed after state save does not throw, but it can be lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss()
        return to
    }
}
