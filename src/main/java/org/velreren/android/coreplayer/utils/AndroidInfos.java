/*
 * Reads CPU details by running shell commands through Runtime.exec: the "Features" lines of
 * /proc/cpuinfo and the maximum frequency file of cpu0. runCmd starts the process and hands back
 * its stdout, stderr and Process in a map. Each reader drains stdout line by line, then in its
 * finally block closes the readers and both process streams and destroys the process.
 * getCPUFeatures keeps a successful result in a static field, and the VFP check searches that
 * string.
 */
package org.velreren.android.coreplayer.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AndroidInfos{
	
	/**
	 * Holds the features text after a successful read; null means no read has succeeded yet. The
	 * error texts are returned without being stored, so a later call runs the command again.
	 */
	public static String mCpuFeature = null;
	public static String mCpuClock = null;
	
	public static String getCPUFeatures(){
		if (mCpuFeature != null){
			return mCpuFeature;
		}
		
		Map map = null;
		// 1. Get Cpu Info by Cmd
		String cmd = "cat /proc/cpuinfo";
		map = runCmd(cmd);
		if (map == null) {
			return "Sorry, Run Cmd Failure !!!";
		}
		// 2. Get Result From InputStream
		InputStream stream = (InputStream) map.get("input");
        InputStreamReader isReader = new InputStreamReader(stream);
        BufferedReader input = new BufferedReader(isReader);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = input.readLine()) != null) {
            	// Keeps every line that contains "Features", appended with no separator, so
            	// several processor blocks give one joined string.
            	if (line.indexOf("Features") != -1){
            		sb.append(line);	
            	}
            }
        } catch (Exception e) {
            return "Read InputStream Failure !!!";
        } finally {
        	// Safe Shutdown Stream
        	try{ if (input != null) input.close(); }catch (IOException ioe) {}
        	try{ if (isReader != null) isReader.close(); }catch (IOException ioe) {}
        	try{ if (stream != null) stream.close(); }catch (IOException ioe) {}
        	try{ ((InputStream) map.get("error")).close(); }catch (IOException ioe) {}
        	((Process) map.get("process")).destroy();
        }
        mCpuFeature = sb.toString();
        return mCpuFeature;
	}
	
	/**
	 * Not cached, unlike the features text. All lines of the frequency file are concatenated.
	 * "1500000" is returned when the command cannot start or the read throws, so
	 * HelpFunction.guessCpuClock then parses 1500000.
	 */
	public static String getCPUClock(){
		Map map = null;
		// 1. Get Cpu Info by Cmd
		String cmd = "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";  
		map = runCmd(cmd);
		if (map == null) {
			return "1500000";
		}
		// 2. Get Result From InputStream
		InputStream stream = (InputStream) map.get("input");
        InputStreamReader isReader = new InputStreamReader(stream);
        BufferedReader input = new BufferedReader(isReader);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = input.readLine()) != null) {
            	sb.append(line);
            }
        } catch (Exception e) {
            return "1500000";
        } finally {
        	// Safe Shutdown Stream
        	try{ if (input != null) input.close(); }catch (IOException ioe) {}
        	try{ if (isReader != null) isReader.close(); }catch (IOException ioe) {}
        	try{ if (stream != null) stream.close(); }catch (IOException ioe) {}
        	try{ ((InputStream) map.get("error")).close(); }catch (IOException ioe) {}
        	((Process) map.get("process")).destroy();
        }
        return sb.toString();
	}
	
	/**
	 * The search is case-sensitive and matches "vfp" anywhere in the text. The two failure texts
	 * from getCPUFeatures do not contain "vfp", so a failed read gives false.
	 */
	public static boolean ifSupprotVfp(){
		String cpuFeatures = getCPUFeatures();
		if (cpuFeatures.indexOf("vfp") != -1){
			return true;
		}
		else{
			return false;
		}
	}
	
	public static boolean ifSupprotNeon(){
		// Neon is always assumed to be supported
		return true;
	}
	
	/**
	 * Returns stdout under "input", stderr under "error" and the process under "process", or null
	 * if exec throws. The process is not waited on here.
	 */
	public static Map runCmd(String ShellStr) {
		try {
			Map map = new HashMap();
			Process process =null;
			// exec(String) splits the command on whitespace and runs it without a shell, so pipes
			// or quoting would not work in these command strings.
			process = Runtime.getRuntime().exec(ShellStr);
			map.put("input", process.getInputStream());
			map.put("error", process.getErrorStream());
			map.put("process", process);
			return map;
		} catch (IOException ioe) {
		}
		return null;
	}

}
