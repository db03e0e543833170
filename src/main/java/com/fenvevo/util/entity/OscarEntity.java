package com.fenvevo.util.entity;

/**
 * 实体基类。所有实体均继承此类。
 */
public class OscarEntity {
}
