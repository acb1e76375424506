/*
 * Gson model for every ApiService response: a status flag, a ban flag, a message and an optional
 * payload.
 */
package live.videochat.girlsrandomvideocall.model.login;

/**
 * Field names are used as the JSON keys, so renaming a field changes which key is read. Wrapper
 * Boolean fields stay null when the server leaves a key out.
 */
public class MainLogin {
    private Boolean status;
    private Boolean is_banned;
    private String message;
    private Output output;

    public Boolean getStatus() {
        return status;
    }

    public Boolean getIs_banned() {
        return is_banned;
    }

    public String getMessage() {
        return message;
    }

    public Output getOutput() {
        return output;
    }

    /**
     * Payload with the server user id and the QuickBlox id, which is kept as a string.
     */
    public static class Output {
        private int userId;
        private String user_quick_block_id;

        public int getUserId() {
            return userId;
        }

        public String getUser_quick_block_id() {
            return user_quick_block_id;
        }
    }
}
