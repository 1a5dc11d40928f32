/*
 * Title and body of a system notice; Lombok's @Data supplies the accessors.
 */
package com.evdeza.xchat_core.msg.sys;

import lombok.Data;

/**
 * A system notice to the user (IM message 23).
 */
@Data
public class PapaSysMsgInfo {
    private String title;
    private String content;
}
