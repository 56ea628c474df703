/*
 * Mutable question-answer pair; the no-argument constructor sets both to empty strings.
 */
package app.qa

class QuestionAnswer(var question: String, var answer: String) {
    constructor() : this("", "")
}
