/*
 * Declares an empty class with no members, constructor or behavior.
 */
package com.norrinix.foxandgeese

class HapticsExternalSyntheticApiModelOutline0
