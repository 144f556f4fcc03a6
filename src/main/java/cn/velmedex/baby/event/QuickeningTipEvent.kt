/*
 * Plain holder carrying a single integer time value and no behaviour.
 */
package cn.velmedex.baby.event

class QuickeningTipEvent(val time: Int)
