/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package cn.velmedex.baby.event

class CloseSelf
