package app.logging

import com.dianping.logan.Logan

class LoganLogger(codeFilter: CodeFilter): BaseLogger(codeFilter) {
    override fun tag(): String = "logan"

    override fun log(code: Int, message: String) {
        // A null filter drops every message, and so does a code the filter rejects.
        filter?.let {
            if (it.accept(code)) {
                // write the message to Logan with log type 3
                Logan.w(message, 3)
            }
        }
    }
}
