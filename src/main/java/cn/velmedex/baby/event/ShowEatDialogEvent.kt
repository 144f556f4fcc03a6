/*
 * Plain holder carrying one integer position and no other state.
 */
package cn.velmedex.baby.event

class ShowEatDialogEvent(val position: Int)
