/*
 * Reads channel_config.json from a Gradle project's assets folder and pulls single configuration
 * values out of it. Each getter calls readFile to load the file as one string, parses it with
 * JsonSlurper, walks the top-level entries to a named section, and returns the match as a string.
 * A missing file, a parse error or an absent key gives an empty string and a console message, not
 * an exception. No state is kept between calls, so every lookup rereads the file.
 */
package com.belrevex.plugin

import groovy.json.JsonSlurper
import org.gradle.api.Plugin
import org.gradle.api.Project

public class HLPlugin implements Plugin<Project>{
    /**
     * Registers nothing; the class only supplies the lookup helpers below.
     */
    @Override
    void apply(Project project) {

    }

    /** 获取channelInfo中的packageName */
    String getPackageName(def project) {
        // The path is built with / separators under the project directory, which File takes on every OS.
        def file = project.projectDir.path + "/src/main/assets/channel_config.json"
        def json = readFile(file)
        def result = ''
        try {
            // readFile returns null when the file cannot be read, so both null and empty content
            // land here and the result stays ''.
            if (json == null || json.equals('')) {
                println("缺少channel_config.json配置文件")
            } else {
                def jsonSlurper = new JsonSlurper()
                jsonSlurper.parseText(json).each { key, value ->
                    if ("channelInfo".equals(key)) {
                        value.each { key1, value1 ->
                            if ("packageName".equals(key1)) {
                                result = value1.toString()
                                println("packageName: " + result)
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            println("----------------- not found packageName from channel_config.json! -----------------")
        } finally {
            // Returning from finally means any exception still yields the current result, usually
            // ''.
            return result
        }
    }

    /** 获取单个对应的key的value值,在extendInfo中 */
    String getExtendInfoByKey(def project,def key) {
        def file = project.projectDir.path + "/src/main/assets/channel_config.json"
        def json = readFile(file)
        def result = ''
        try {
            if (json == null || json.equals('')) {
                println("缺少channel_config.json配置文件")
            } else {
                def jsonSlurper = new JsonSlurper()
                jsonSlurper.parseText(json).each { key1, value1 ->
                    if ("channelInfo".equals(key1)) {
                        value1.each { key2, value2 ->
                            if ("extendInfo".equals(key2)) {
                                // extendInfo是字符串,截取key之后到下一个逗号之间的值
                                def afterKey = value2.split('"' + key + '"')[1]
                                // Skips the two characters after the quoted key and drops the character
                                // before the next comma, or before the closing brace for the last entry.
                                // For "appId":"123","x":"y" and key appId, afterKey is :"123","x":"y", the
                                // comma is at 6, and substring(2, 5) gives 123.
                                def end = afterKey.indexOf(",") >= 0 ? afterKey.indexOf(",") : afterKey.indexOf("}")
                                def value = afterKey.substring(2, end - 1)
                                println(key + " = " + value)
                                result = value
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            println("----------------- not found value for ${key} -----------------")
        } finally {
            return result
        }
    }

    /** 获取tripartitleAccount里的key对应的value值 */
    String getXgInfoByKey(def project,def key) {
        def file = project.projectDir.path + "/src/main/assets/channel_config.json"
        def json = readFile(file)
        def result = ''
        try {
            if (json == null || json.equals('')) {
                println("缺少channel_config.json配置文件")
            } else {
                def jsonSlurper = new JsonSlurper()
                jsonSlurper.parseText(json).each { key1, value1 ->
                    if ("tripartitleAccount".equals(key1)) {
                        value1.each { key2, value2 ->
                            if (key.equals(key2)) {
                                println(key + " = " + value2)
                                result = value2.toString()
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            println("----------------- not found xgInfo for ${key} -----------------")
        } finally {
            return result
        }
    }

    /** 读取文件,各行直接拼接 */
    def readFile(def path) {
        try {
            File f = new File(path)
            FileReader fr = new FileReader(f)
            def str = null
            StringBuilder sb = new StringBuilder()
            // Lines are appended without separators, so line breaks are dropped; this is harmless
            // for JSON.
            while ((str = fr.readLine()) != null) {
                sb.append(str)
            }
            fr.close()
            return sb.toString()
        } catch (Exception e) {
            e.printStackTrace()
        }
        // Reached only after an exception, which callers treat as missing config.
        return null
    }
}
