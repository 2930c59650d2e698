/*
 * Compact role description with an int id, level and server id, plus a RoleInfoType naming which
 * call it serves: role creation, entering the game or a level-up. Unlike RoleInfo, the numbers
 * start at 0 and the names start as empty strings. Only roleInfoType and ext_param start as null.
 */
package com.yk.gamesdk.base.model;

public class RoleParam {
  /**
   * Marks the call a RoleParam is built for; nothing in this class reads it.
   */
  public enum RoleInfoType {
    CREATE_ROLE,
    ENTER_GAME,
    ROLE_UPLEVEL
  }

  //调用的方法  roleInfoType
  public RoleInfoType roleInfoType;
  //角色ID
  public int role_id = 0;
  //角色名称
  public String role_name = "";
  //角色等级
  public int role_level = 0;
  //区服ID
  public int role_server_id = 0;
  //区服名称
  public String role_server_name = "";
  //扩展数据
  String ext_param;


  /**
   * ext_param is package-private, so code outside this package can reach it only through these
   * accessors.
   */
  public String getExt_param() {
    return ext_param;
  }

  public void setExt_param(String ext_param) {
    this.ext_param = ext_param;
  }

  public RoleInfoType getRoleInfoType() {
    return roleInfoType;
  }

  public void setRoleInfoType(RoleInfoType roleInfoType) {
    this.roleInfoType = roleInfoType;
  }

  public int getRole_id() {
    return role_id;
  }

  public void setRole_id(int role_id) {
    this.role_id = role_id;
  }

  public String getRole_name() {
    return role_name;
  }

  public void setRole_name(String role_name) {
    this.role_name = role_name;
  }

  public int getRole_level() {
    return role_level;
  }

  public void setRole_level(int role_level) {
    this.role_level = role_level;
  }

  public int getRole_server_id() {
    return role_server_id;
  }

  public void setRole_server_id(int role_server_id) {
    this.role_server_id = role_server_id;
  }

  public String getRole_server_name() {
    return role_server_name;
  }

  public void setRole_server_name(String role_server_name) {
    this.role_server_name = role_server_name;
  }

  @Override
  public String toString() {
    // Leaves out roleInfoType and ext_param; with default values it prints RoleParam{role_id=0,
    // role_name='', role_level=0, role_server_id=0, role_server_name=''}.
    return "RoleParam{" +
            "role_id=" + role_id +
            ", role_name='" + role_name + '\'' +
            ", role_level=" + role_level +
            ", role_server_id=" + role_server_id +
            ", role_server_name='" + role_server_name + '\'' +
            '}';
  }
}
