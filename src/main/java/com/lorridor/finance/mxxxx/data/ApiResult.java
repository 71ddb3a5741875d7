package com.lorridor.finance.mxxxx.data;

/**
 * Reply of the account server (mxxxx.api.AccountApi): a result code, a message and the user.
 * Login, visitor login and register read the code as {@link #getStatus()}, the other screens as
 * {@link #getCode()}; both are the same value. A reply that never arrived has neither code nor
 * message, which the screens show as a network error.
 */
public class ApiResult {
    private String code;
    private String message;
    private User user;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    /** The account as the server keeps it; user_id and token go with every later request. */
    public static class User {
        private String name;
        private String password;
        private String user_id;
        private String token;

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getUserId() {
            return user_id;
        }

        public String getToken() {
            return token;
        }
    }
}
