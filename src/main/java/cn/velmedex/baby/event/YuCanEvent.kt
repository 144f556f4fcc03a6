/*
 * Plain holder carrying a year, month, day and an integer interval.
 */
package cn.velmedex.baby.event

class YuCanEvent(val year: Int, val month: Int, val day: Int, val interval: Int)
