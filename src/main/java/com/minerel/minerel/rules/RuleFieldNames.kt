/*
 * Each property passes straight through to the upper-case field of the same rule or organizer,
 * with no storage, copy or check of its own. A write through the lower-case name is therefore a
 * write to the field itself.
 */
package com.minerel.minerel.rules

/**
 * The rule fields under the lower-case names RuleOrganizer and the rule classes read them by; each
 * one is the upper-case field the JSON adapters read and write.
 */
var Rule.point: Long
    get() = Point
    set(value) { Point = value }

/**
 * SelectRule and EssayRule each get a field property, and Kotlin picks one by the receiver's
 * static type.
 */
var SelectRule.field: Int
    get() = Field
    set(value) { Field = value }

var SelectRule.value: Int
    get() = Value
    set(value) { Value = value }

var GenderRule.gender: Int
    get() = Gender
    set(value) { Gender = value }

var EssayRule.field: Int
    get() = Field
    set(value) { Field = value }

var EssayRule.term: String
    get() = Term
    set(value) { Term = value }

var LanguageRule.language: Int
    get() = Language
    set(value) { Language = value }

var OriginRule.originCountry: String
    get() = OriginCountry
    set(value) { OriginCountry = value }

var AgeRule.highAge: Int
    get() = HighAge
    set(value) { HighAge = value }

var AgeRule.lowAge: Int
    get() = LowAge
    set(value) { LowAge = value }

/** The organizer's state under the lower-case names the screens read it by. */
var RuleOrganizer.changesMade: Boolean
    get() = ChangesMade
    set(value) { ChangesMade = value }

var RuleOrganizer.isInitialized: Boolean
    get() = Initialized
    set(value) { Initialized = value }

/**
 * This returns the organizer's own list, so adding or removing entries through it changes the
 * organizer's state.
 */
val RuleOrganizer.currentSpecifiedLanguageRules: ArrayList<Pair<String, Int>>
    get() = CurrentSpecifiedLanguageRules

val RuleOrganizer.currentSpecifiedOriginRules: ArrayList<Pair<String, Int>>
    get() = CurrentSpecifiedOriginRules

val RuleOrganizer.extraRules: ArrayList<Rule>
    get() = ExtraRules
