/*
 * Plain holder carrying a food name, an integer count and its unit.
 */
package cn.velmedex.baby.event

class AddEatRecordEvent(val food: String, val count: Int, val unit: String)
