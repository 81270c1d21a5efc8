package com.huawei.hicloud.base.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a SQL script one statement at a time. Statements end with ';' outside quotes; "--" line comments
 * and block comments are skipped; the returned statement is trimmed and has no ';'.
 */
public class SimpleSqlParser implements Closeable {
    private final Reader reader;

    /**
     * -2 marks an empty push-back slot. -1 can not serve, because end of input must itself be
     * pushable.
     */
    private int pushedBack = -2;

    public SimpleSqlParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * @return the next statement, or null at the end of the script
     * @throws IOException when the script can not be read
     * @throws ParserException when a quote or a block comment is not closed
     */
    public String getStatement() throws IOException, ParserException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = read()) != -1) {
            if (c == '\'' || c == '"' || c == '`') {
                readQuoted(sb, (char) c);
            } else if (c == '-') {
                int next = read();
                if (next == '-') {
                    // A comment becomes one space so the tokens around it stay apart: "a--x\nb"
                    // gives "a b".
                    skipLine();
                    sb.append(' ');
                } else {
                    sb.append('-');
                    // The look-ahead may be -1 at end of input; the next read then returns -1
                    // again.
                    unread(next);
                }
            } else if (c == '/') {
                int next = read();
                if (next == '*') {
                    skipBlockComment();
                    sb.append(' ');
                } else {
                    sb.append('/');
                    unread(next);
                }
            } else if (c == ';') {
                // A ';' reached before any text (";;" or a comment only) yields an empty
                // statement, which is dropped, and reading goes on.
                String statement = sb.toString().trim();
                if (!statement.isEmpty()) {
                    return statement;
                }
                sb.setLength(0);
            } else {
                sb.append((char) c);
            }
        }
        // The last statement may lack a closing ';'.
        String statement = sb.toString().trim();
        return statement.isEmpty() ? null : statement;
    }

    private void readQuoted(StringBuilder sb, char quote) throws IOException, ParserException {
        sb.append(quote);
        int c;
        while ((c = read()) != -1) {
            sb.append((char) c);
            if (c == quote) {
                int next = read();
                // A doubled quote is an escaped quote and stays inside the literal: 'it''s' is one
                // string.
                if (next == quote) {
                    sb.append((char) next);
                } else {
                    unread(next);
                    return;
                }
            }
        }
        throw new ParserException("unclosed quote " + quote);
    }

    private void skipLine() throws IOException {
        int c;
        // Stops after the newline, or at end of input for a comment on the last line.
        while ((c = read()) != -1 && c != '\n') {
            // Skipped.
        }
    }

    private void skipBlockComment() throws IOException, ParserException {
        int c;
        while ((c = read()) != -1) {
            if (c == '*') {
                int next = read();
                if (next == '/') {
                    return;
                }
                unread(next);
            }
        }
        throw new ParserException("unclosed block comment");
    }

    private int read() throws IOException {
        // The push-back holds one character only, so unread is called only right after a read.
        if (pushedBack != -2) {
            int c = pushedBack;
            pushedBack = -2;
            return c;
        }
        return reader.read();
    }

    private void unread(int c) {
        pushedBack = c;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    /**
     * The script is not well formed.
     */
    public static class ParserException extends Exception {
        private static final long serialVersionUID = 1L;

        public ParserException(String message) {
            super(message);
        }
    }
}
