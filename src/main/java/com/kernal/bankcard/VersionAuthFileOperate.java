/*
 * Checks a version authorisation file before the bank card engine runs, and on success writes the
 * engine's run file. getVersionAuthFileStrings reads the file, decodes it with
 * Common.getDesPassword, parses the text as XML and collects the Devcode value, the Android
 * platform flag, and each Product element's Type, Version and Authype. getVersionAuthFile and
 * verifyVersionAuthFile apply the same chain of checks in order: devcode, product type equal to
 * the package name, platform "yes", engine version prefix, then use type. The first check that
 * fails decides the negative return code. versionCheckSuccess works on text that has already been
 * read and compares one product's Version and KernalVersion.
 */
package com.kernal.bankcard;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kernal.bankcard.android.BankCardAPI;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 引擎运行授权文件的操作（查找授权文件，判断相关字符串，生成授权文件等等）
public class VersionAuthFileOperate {
        
    // 根据文件路径，读取版本控制文件中的信息
    private VersionAuthFileResult getVersionAuthFileStrings(String path) throws DOMException, Exception {
        // If the file cannot be read, the exception is swallowed and the empty text is still
        // passed on to decoding and parsing.
        String strings = "",temp="";
        VersionAuthFileResult elementInfos = new VersionAuthFileResult();
        //用于获取DocumentBuilder  
        DocumentBuilderFactory factory=null;  
        //DocumentBuilder可以通过DocumentBuilderFactory对象获取getDocumentBuilder()  
        DocumentBuilder builder=null;  
        //可以获取Document...  
        Document doc=null;
        // Created outside the try, so a parser configuration failure propagates to the caller as
        // declared.
        factory = DocumentBuilderFactory.newInstance();  
        builder=factory.newDocumentBuilder();         
        //读取授权文件内容，读取失败时内容为空
        try {
            FileReader file = new FileReader(path);
            BufferedReader reader = new BufferedReader(file);
            String content = "";
            String line = reader.readLine();
            while (line != null) {
                // Lines are joined without separators, so the stored text must not depend on line
                // breaks.
                content += line;
                line = reader.readLine();
            }
            reader.close();
            file.close();
            strings = content;
        } catch (Exception e) {
        }
        //对strings解密
        Common temp_common=new Common();
        // The same password string appears in every method here that calls getDesPassword.
        String password="DES_PASSWORD_PLACEHOLDER";
        temp=temp_common.getDesPassword(strings, password);
        
        //将解析出来的文件转换成inputstream流
        ByteArrayInputStream bais=new ByteArrayInputStream(temp.getBytes());
        // getBytes uses the platform default charset, so the decoded text is parsed in that
        // encoding.
        doc=builder.parse(bais);
        //　对授权文件进行操作 获取DOM树的根元素
        Element versionAuthFileElement = doc.getDocumentElement();
        // 从授权文件的跟节点中获取Devcode属性
        NodeList elements = versionAuthFileElement.getElementsByTagName("Devcode");
        // Only the first Devcode element anywhere under the root is used, and its Value attribute
        // becomes the devcode.
        Node node = elements.item(0);
        if (node.getNodeName().equals("Devcode")) {
            NamedNodeMap map = node.getAttributes();
            node = map.getNamedItem("Value");
            elementInfos.devcode = node.getNodeValue();
        }
        
        // 从授权文件的跟节点中获取Platform属性
        elements = versionAuthFileElement.getElementsByTagName("Platform");
        // 防止早期版本没有Platform标签 直接通过
        if (elements.getLength() == 0) {
            elementInfos.androidPlatform="yes";
        } else {
            node = elements.item(0);
            if (node.getNodeName().equals("Platform")) {
                NamedNodeMap map = node.getAttributes();
                node = map.getNamedItem("Android");
                elementInfos.androidPlatform = node.getNodeValue();
            }
        }

        
        // 从授权文件的跟节点中获取Product属性
        elements = versionAuthFileElement.getElementsByTagName("Product");
        // The three arrays run in parallel: index i holds the Type, Version and Authype of the
        // i-th Product element in document order.
        elementInfos.productTypes = new String[elements.getLength()];
        elementInfos.productVersions = new String[elements.getLength()];
        elementInfos.IDTypes = new String[elements.getLength()];
        for (int i = 0; i < elements.getLength(); i++) {
            node = elements.item(i);
            if (node.getNodeName().equals("Product")) {
                NamedNodeMap map = node.getAttributes();
                node = map.getNamedItem("Type");
                elementInfos.productTypes[i] = node.getNodeValue();
                node = map.getNamedItem("Version");
                elementInfos.productVersions[i] = node.getNodeValue();  
                node = map.getNamedItem("Authype");
                elementInfos.IDTypes[i] = node.getNodeValue(); 
            }
        }
        return elementInfos;
    }
    
    // 判断产生版本授权文件的具体操作
    // 参数filePath是版本授权文件的路径和文件名
    // 参数devcode是应用的开发码
    // 参数packageName是调用的引擎应用程序的包名
    // 参数idType是产生授权文件的产品应用场景
    // 参数content 需要生成的授权文件中的内容字符串
    public int getVersionAuthFile(String filePath, String devcode, String packageName, String idType, String content) {
        // Example: the file exists, its devcode matches, Types are ["a","b"] and packageName is
        // "b", giving index 1. The engine version must then start with productVersions[1], and
        // IDTypes[1] must contain idType. Only then is the run file written, and nRet stays 0.
        File versionAuthFile = new File(filePath);
        // 授权返回值
        int nRet = 0;
        if (versionAuthFile.exists()) {
            VersionAuthFileResult elementInfos = null;
            try {
                elementInfos = getVersionAuthFileStrings(filePath);
            } catch (Exception e1) {
            }
            // 版本授权文件中的devcode
            String fileInDevcode = elementInfos.devcode;
            if (fileInDevcode.equals(devcode)) {
                // Android平台
                // 版本授权文件中读取的Type数量
                int num = elementInfos.productTypes.length;
                // 版本授权文件中的平台标识位
                int platFlag = 111;
                for (int i = 0; i < num; i++) {
                    String temp = elementInfos.productTypes[i];
                    if (temp != null && !temp.equals("") && !elementInfos.productTypes[i].equals("null")) {
                        String fileTemp = elementInfos.productTypes[i];
                        if (fileTemp.equals(packageName)) {
                            platFlag = i;
                        }
                    }
                }
                if (platFlag != 111) {
                    //所有的Android引擎版本控制文件的Platform属性都应该设置为yes
                    if (elementInfos.androidPlatform != null && !elementInfos.androidPlatform.equals("") && !elementInfos.androidPlatform.equals("null") && elementInfos.androidPlatform.equals("yes")) {
                        String productResult = getVersionStringByType(packageName);
                        String productInfo = elementInfos.productVersions[platFlag];

                        // A prefix test: a Version of "4.1" accepts an engine version "4.1.3", and
                        // an empty Version accepts any engine version.
                        if (productResult.startsWith(productInfo)) {
                            // 根据应用授权文件中的版本号，判断返回给应用是否有能力进行授权
                            if (elementInfos.IDTypes[platFlag].contains(idType)) {
                                // 应用平台正确、版本号正确、产品能力正确，这三个条件满足的情况下，生成引擎运行授权文件
                                // 获取文件信息
                                Common temp_common=new Common();
                                //指定位置 建立目录
                                File dirPath = new File(Environment.getExternalStorageDirectory() + "/AndroidWT");
                                if (!dirPath.exists()) {
                                    dirPath.mkdirs();
                                }
                                try {
                                    // 建立授权文件
                                    File report = new File(Environment.getExternalStorageDirectory() + "/AndroidWT/wtversioninit.lsc");
                                    // Any existing run file is deleted and recreated, so the new
                                    // content replaces it entirely.
                                    if (report.exists()) {
                                        report.delete();
                                    }
                                    //在生成文件前 对文件的内容进行加密操作
                                    report.createNewFile();
                                    
                                    String password="DES_PASSWORD_PLACEHOLDER";
                                    // The parameter is reassigned to the encoded text, and that
                                    // text is what gets written.
                                    content=temp_common.getDesPassword(content, password);
                                    
                                    FileOutputStream outputStream = new FileOutputStream(report);
                                    // 将byte流中的信息写入到文件中
                                    StringBuffer stringBuffer=new StringBuffer();
                                    stringBuffer.append(content);
                                    String content_string=stringBuffer.toString();
                                    // Encoded with the platform default charset, matching how the
                                    // reader side turns text into bytes.
                                    byte[] byte_authfile=content_string.getBytes();
                                    outputStream.write(byte_authfile);
                                    outputStream.close();
                                } catch (Exception e) {
                                    // 写入授权文件过程中出现问题，返回错误码-10205
                                    nRet = -10205;
                                } 
                            } else {
                                // 相应的授权文件不能生成
                                // 版本授权文件中没有相应的产品能力，返回-10203
                                nRet = -10203;
                            }
                        } else {
                            // 相应的授权文件不能生成
                            // 版本的运行环境与该授权文件版本不匹配，返回-10202
                            nRet = -10202;
                        }
                        
                    } else {
                        // 相应的授权文件不能生成
                        // 版本授权文件中没有相应的Android平台标识，返回-10207
                        nRet = -10207;
                    }
                } else {
                    // 版本授权文件中没有找到当前的应用类型，返回-10201
                    nRet = -10201;
                }
            } else {
                // 相应的授权文件不能生成
                // 版本授权文件中的devcode与当前运行软件的devcode不匹配，返回-10200
                nRet = -10200;
            }

        } else {
            // 相应的授权文件不能生成
            // 版本授权文件名错误，找不到文件，返回-10204（未找到文件错误码）
            nRet = -10204;
        }
        System.out.println("AUTH-ReturnAuthority:"+nRet);
        return nRet;
    }
    
     //判断当前运行环境的引擎版本号（根据不同的应用，返回不同的版本号信息）
    public String getVersionStringByType(String packageName) {
          BankCardAPI api=new BankCardAPI();
          String string =api.GetKernalVersion();
        return string;
    }
  
    
    /**
     * 鉴定授权文件是否有效
     *
     * @param filePath 授权文件路径
     * @param devcode 开发码
     * @param packageName 当前应用的包名
     * @param idType 引擎用途
     * @return 0:授权有效；其他值为错误码
     */
    public int verifyVersionAuthFile(String filePath, String devcode, String packageName, String idType) {
        // Runs the same checks as getVersionAuthFile with early returns and writes nothing. It
        // returns 0 only when every check passes, and the error codes match those of
        // getVersionAuthFile.
        File f = new File(filePath);
        int flag = 0;
        if (f.exists()) {
            VersionAuthFileResult result = null;
            try {
                result = getVersionAuthFileStrings(filePath);
            } catch (Exception e) {

            }

            if (result.devcode.equals(devcode)) {
                int num = result.productTypes.length;
                // 111 marks that no Product Type equal to packageName was found; blank or "null"
                // Types are skipped.
                int i_device = 111;
                for (int i_type = 0; i_type < num; i_type++) {
                    if (result.productTypes[i_type] == null || result.productTypes[i_type].equals("") || result.productTypes[i_type].equals("null")) {
                        continue;
                    }

                    if (result.productTypes[i_type].equals(packageName)) {
                        i_device = i_type;
                    }
                }

                if (i_device != 111) {
                    if (result.androidPlatform == null || result.androidPlatform.equals("") || result.androidPlatform.equals("null") || !result.androidPlatform.equals("yes")) {
                        //未找到设备类型,返回:-10207
                        flag = -10207;
                        return flag;
                    }
                    String kernel_version = getVersionStringByType(packageName);
                    // Same prefix rule as getVersionAuthFile: the engine version only has to begin
                    // with the authorised Version.
                    if (kernel_version.startsWith(result.productVersions[i_device])) {
                        if (!result.IDTypes[i_device].contains(idType)) {
                            //引擎用途类型错误,返回:-10203
                            flag = -10203;
                            return flag;
                        }
                    } else {
                        //授权版本异常,返回:-10202
                        flag = -10202;
                        return flag;
                    }
                } else {
                    //未找到对应产品,返回:-10201
                    flag = -10201;
                    return flag;
                }
            } else {
                //授权DevCode错误,返回:-10200
                flag = -10200;
                return flag;
            }
        } else {
            //授权文件错误,返回:-10204
            flag = -10204;
            return flag;
        }
        return flag;
    }
    
/**
     * 用于获取某个软件的产品版本控制授权results文件中指定属性值、
     * 判断是否与传过来的属性值一致
     * @param results 从授权文件获取的信息
     * @param proName 产品标识
     * @param proVersion 授权的版本号
     * @return 0:全部匹配；1：引擎版本号不匹配；2：授权版本号不匹配；-1：授权文件中未找到引擎标识（PackName)
     */
    public int versionCheckSuccess(String results,String proName,String proVersion) {
        //用于获取DocumentBuilder  
        DocumentBuilderFactory factory=null;  
        //DocumentBuilder可以通过DocumentBuilderFactory对象获取getDocumentBuilder()  
        DocumentBuilder builder=null; 
        try {
            // Parser setup and decoding errors are printed rather than thrown, and execution
            // continues with whatever doc holds.
            factory = DocumentBuilderFactory.newInstance();  
            builder=factory.newDocumentBuilder(); 
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        //可以获取Document...  
        Document doc=null; 
        String strings = "",temp="";
        // A null input is treated as empty text before decoding.
        if (results==null) {
            results="";
        }
        strings=results;
        //对strings解密
        Common temp_common=new Common();
        String password="DES_PASSWORD_PLACEHOLDER";
        try {
            temp=temp_common.getDesPassword(strings, password);
            //将解析出来的文件转换成inputstream流
            ByteArrayInputStream bais=new ByteArrayInputStream(temp.getBytes());
            doc=builder.parse(bais);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Element versionAuthFileElement = doc.getDocumentElement();
        NodeList elements = versionAuthFileElement.getElementsByTagName("Product");
        Node node = null;
        // Returns at the first Product whose Type equals proName. Example: proVersion "2.0"
        // against Version "2.0", and KernalVersion equal to the engine version, gives 0. A
        // different KernalVersion gives 1, a different or blank proVersion gives 2, and no
        // matching Type gives -1.
        for (int i = 0; i < elements.getLength(); i++) {
            node = elements.item(i);
            if (node.getNodeName().equals("Product")) {
                NamedNodeMap map = node.getAttributes();
                node = map.getNamedItem("Type");
                
                //判断PackName是否一致
                if (proName!=null&&proName.equals(node.getNodeValue())) {
                    //具体某个结点的属性版本号
                    node = map.getNamedItem("Version");
                    //比较版本号是否一致
                    if (proVersion==null||"".equals(proVersion)|| !proVersion.equals(node.getNodeValue())) {
                        return 2;
                    }
                    //判断引擎版本号KernelVersion是否一致
                    node = map.getNamedItem("KernalVersion");
                    String versionValue = node.getNodeValue();
                    //对比引擎版本号是否一致
                    if (versionValue!=null&&versionValue.equals(getVersionStringByType(proName))) {
                        return 0;
                    }else{
                        return 1;
                    }
                   
                }
            }
        }
        return -1;
    }    

}
