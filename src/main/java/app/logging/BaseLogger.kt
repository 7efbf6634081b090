/*
 * Base for loggers: holds a replaceable, nullable code filter and a tag.
 */
package app.logging

abstract class BaseLogger(var filter: CodeFilter?): Logger {
    abstract fun tag(): String
}
