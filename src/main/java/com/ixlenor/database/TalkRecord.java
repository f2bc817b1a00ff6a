/*
 * Serializable talk row; face stays "-1" until set.
 */
package com.ixlenor.database;

import java.io.Serializable;

public final class TalkRecord implements Serializable{
    public String id;
    public  String name;
    public String text;
    public String face = "-1";
}
