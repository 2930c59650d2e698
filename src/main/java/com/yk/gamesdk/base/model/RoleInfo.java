/*
 * Mutable holder for a game role's server, identity, level, timestamps, gender, VIP, balance,
 * fight value, profession and party, passed to the plugin's enterGame, roleLevelUp, createNewRole
 * and pay calls. Every field is a public String, so numeric-looking values such as level or
 * balance stay as text with no parsing or range checks. The fields can be read and written
 * directly or through the accessors with the same effect.
 */
package com.yk.gamesdk.base.model;

public class RoleInfo {
 /**
  * All fields start as null, and the setters store any value, including null or empty, without
  * checks.
  */
 public String server_id;
 public String server_name;
 public String role_id;
 public String role_name;
 public String role_level;
 public String role_createtime;
 public String role_leveltime;
 public String role_gender;
 public String role_vip;
 public String role_balance;
 public String role_fightvalue;
 public String role_profession;
 public String role_partyname;

 /**
  * Each getter and setter only reads or writes its public field, so direct field access and
  * accessor calls are interchangeable.
  */
 public String getServer_id() {
  return server_id;
 }

 public void setServer_id(String server_id) {
  this.server_id = server_id;
 }

 public String getServer_name() {
  return server_name;
 }

 public void setServer_name(String server_name) {
  this.server_name = server_name;
 }

 public String getRole_id() {
  return role_id;
 }

 public void setRole_id(String role_id) {
  this.role_id = role_id;
 }

 public String getRole_name() {
  return role_name;
 }

 public void setRole_name(String role_name) {
  this.role_name = role_name;
 }

 public String getRole_level() {
  return role_level;
 }

 public void setRole_level(String role_level) {
  this.role_level = role_level;
 }

 public String getRole_createtime() {
  return role_createtime;
 }

 public void setRole_createtime(String role_createtime) {
  this.role_createtime = role_createtime;
 }

 public String getRole_leveltime() {
  return role_leveltime;
 }

 public void setRole_leveltime(String role_leveltime) {
  this.role_leveltime = role_leveltime;
 }

 public String getRole_gender() {
  return role_gender;
 }

 public void setRole_gender(String role_gender) {
  this.role_gender = role_gender;
 }

 public String getRole_vip() {
  return role_vip;
 }

 public void setRole_vip(String role_vip) {
  this.role_vip = role_vip;
 }

 public String getRole_balance() {
  return role_balance;
 }

 public void setRole_balance(String role_balance) {
  this.role_balance = role_balance;
 }

 public String getRole_fightvalue() {
  return role_fightvalue;
 }

 public void setRole_fightvalue(String role_fightvalue) {
  this.role_fightvalue = role_fightvalue;
 }

 public String getRole_profession() {
  return role_profession;
 }

 public void setRole_profession(String role_profession) {
  this.role_profession = role_profession;
 }

 public String getRole_partyname() {
  return role_partyname;
 }

 public void setRole_partyname(String role_partyname) {
  this.role_partyname = role_partyname;
 }

 @Override
 public String toString() {
  // Wraps every field value in single quotes: with only server_id set to "1", the output begins
  // RoleInfo{server_id='1', server_name='null', and continues the same way for the rest.
  return "RoleInfo{" +
          "server_id='" + server_id + '\'' +
          ", server_name='" + server_name + '\'' +
          ", role_id='" + role_id + '\'' +
          ", role_name='" + role_name + '\'' +
          ", role_level='" + role_level + '\'' +
          ", role_createtime='" + role_createtime + '\'' +
          ", role_leveltime='" + role_leveltime + '\'' +
          ", role_gender='" + role_gender + '\'' +
          ", role_vip='" + role_vip + '\'' +
          ", role_balance='" + role_balance + '\'' +
          ", role_fightvalue='" + role_fightvalue + '\'' +
          ", role_profession='" + role_profession + '\'' +
          ", role_partyname='" + role_partyname + '\'' +
          '}';
 }
}
