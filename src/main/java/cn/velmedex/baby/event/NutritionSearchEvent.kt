package cn.velmedex.baby.event

/**
 * Carries the keyword to search the nutrition table for.
 */
class NutritionSearchEvent(val content: String)
