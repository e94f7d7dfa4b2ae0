/*
 * Turns a request value object into an XML message by reflection, using dom4j. wrap(SCRequest)
 * builds the root path from the RequestObject command, then XMLWrapper.wrap walks the object's
 * fields in Order sequence: simple values become CDATA child elements, ValueObject fields recurse
 * into nested elements, and arrays become a container with a length attribute and one child per
 * item. Hidden fields and fields still holding null or a MIN_VALUE sentinel are skipped. The
 * document goes through XMLUtil.transfer to a byte stream or, for wrap(Object), to a file.
 */
package com.prirator.suitcase.common.util.xml;

import android.text.TextUtils;

import com.prirator.suitcase.common.annotation.ArrayDesc;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.Order;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.exception.FieldNotInitException;
import com.prirator.suitcase.common.exception.UnknownTypeException;
import com.prirator.suitcase.common.util.XLog;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.http.SCRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 调用各个子类进行xml 报文的生成
 * @description <br>
 */
public class SCWrapper {

    /**日志标签 **/
    private static final String TAG = SCWrapper.class.getName();

    /**
     * Xml生成工具类
     * @description <br>
     */
    private static class XMLWrapper {

        /**
         * 将VOBject wrap到 Element 中
         * @param element 要操作的元素
         * @param obj 要wrap的对象
         * @throws UnknownTypeException
         * @throws FieldNotInitException
         */
        public static Element wrap(final Element element, final Object obj) throws IllegalArgumentException, IllegalAccessException, UnknownTypeException,
                                                                           FieldNotInitException {
            // 获取VO对象的所有属性描述
            Field[] fields = obj.getClass().getDeclaredFields();
            // 按注解指定的顺序排序字段
            sortFields(fields, obj);

            // Lifts access checks on every declared field, including private ones, before any
            // field.get below reads them; without it reading a private field would throw
            // IllegalAccessException.
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    AccessibleObject.setAccessible(fields, true);
                    return null;
                }
            });
            for (Field field : fields) {
                FieldProp fieldProp = field.getAnnotation(FieldProp.class);
                // Fields whose FieldProp sets hide are left out of the XML entirely.
                if (fieldProp != null && fieldProp.hide()) {
                    continue;
                }

                // Unset fields produce no element at all, only a warning, so an absent value
                // differs from an empty one.
                if (!isFieldInit(field, obj)) {
                    XLog.w(TAG, "Field Not init: " + obj.getClass().getName() + "." + field.getName());
                    continue;
                }

                Class<?> fieldCls = field.getType();
                Element addElement = null;
                if (SCTypeChecker.isSimpleType(fieldCls)) {
                    addElement = element.addElement(field.getName());
                    // 解决 javax.xml.stream.XMLStreamException: Illegal character ((CTRL-CHAR, code 31))
                    final String text = String.valueOf(field.get(obj)).replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f\\x7f]", "");
                    // A value that is empty after stripping still gets its element, just with no
                    // CDATA content.
                    if (TextUtils.isEmpty(text)) {
                        // 空字符串不添加CDATA
                    } else {
                        // 添加CDATA 标签
                        addElement.addCDATA(text);
                    }
                } else if (SCTypeChecker.isVOType(fieldCls, ValueObject.class)) {
                    // Nested value objects recurse into a child element named after the field.
                    addElement = element.addElement(field.getName());
                    wrap(addElement, field.get(obj));
                } else if (fieldCls.isArray()) {

                    // The container is named by ArrayDesc.arrName, else "array"; its children are
                    // named by ArrayDesc.eleName, else the field name.
                    String arrName = "array";
                    ArrayDesc arrDesc = field.getAnnotation(ArrayDesc.class);
                    if (arrDesc != null) {
                        arrName = arrDesc.arrName();
                    }
                    addElement = element.addElement(arrName);

                    // append attribute
                    addElement.addAttribute("length", "" + Array.getLength(field.get(obj)));

                    // array的，循环生成children
                    convertArrayToXMLArray(addElement, field.get(obj), field);
                } else {
                    // Any other type stops the whole wrap, so every visible, set field must be
                    // simple, a ValueObject or an array.
                    throw new UnknownTypeException(fieldCls.getName());
                }
            }
            return null;
        }

        /**
         * 按Order注解指定的顺序排序字段
         * @param fields
         * @param obj
         */
        private static void sortFields(Field[] fields, Object obj) {
            // 获取字段关键字注解
            Order annotation = obj.getClass().getAnnotation(Order.class);
            // Without an Order annotation or with an empty sort list, fields keep the order
            // getDeclaredFields returned.
            if (annotation == null || TextUtils.isEmpty(annotation.sort())) {
                // 没有指定的关键字
                return;
            }
            // 指定的字段排序
            final List<String> orderList = Arrays.asList(annotation.sort().split(","));
            // 排序
            Arrays.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field field1, Field field2) {
                    // Position in the comma list decides order and a name not in the list gets -1,
                    // so with sort "b,a" the fields a, b, c come out as c, b, a; names must match
                    // exactly, so "b, a" would not match field a.
                    int indexOfField1 = orderList.indexOf(field1.getName());
                    int indexOfField2 = orderList.indexOf(field2.getName());
                    int compareResult = indexOfField1 - indexOfField2;
                    return compareResult;
                }
            });
        }

        /**
         * 判断字段是否初始化（未初始化值为：byte Byte.MIN_VALUE，short Short.MIN_VALUE，int Integer.MIN_VALUE，
         * long Long.MIN_VALUE，float Float.MIN_VALUE，double Double.MIN_VALUE
         * null值恒定为FALSE）
         * 
         * @param field
         * @param o
         * @return 是否初始化
         * @throws IllegalArgumentException
         * @throws IllegalAccessException
         */
        private static boolean isFieldInit(Field field, Object o) throws IllegalArgumentException, IllegalAccessException {
            // null值恒定为FALSE
            if (field.get(o) == null) {
                // Primitive fields read back boxed, so only reference fields can hit this null
                // case.
                return false;
            }

            // Each primitive type treats its MIN_VALUE as the not-set sentinel, so a real value
            // equal to that constant is never written.
            if (field.getType().getName().equals(byte.class.getName()) && field.getByte(o) == Byte.MIN_VALUE) {
                return false;
            }

            if (field.getType().getName().equals(short.class.getName()) && field.getShort(o) == Short.MIN_VALUE) {
                return false;
            }

            if (field.getType().getName().equals(int.class.getName()) && field.getInt(o) == Integer.MIN_VALUE) {
                return false;
            }

            if (field.getType().getName().equals(long.class.getName()) && field.getLong(o) == Long.MIN_VALUE) {
                return false;
            }

            if (field.getType().getName().equals(float.class.getName()) && field.getFloat(o) == Float.MIN_VALUE) {
                return false;
            }

            if (field.getType().getName().equals(double.class.getName()) && field.getDouble(o) == Double.MIN_VALUE) {
                return false;
            }

            // Any other value, including zero and an empty string, counts as set.
            return true;
        }

        /**
         * 将Array的对象 TO XMLArray类型
         * @param parentElement
         * @param array
         * @param field
         * @throws UnknownTypeException
         * @throws FieldNotInitException
         */
        private static void convertArrayToXMLArray(Element parentElement, Object array,
                                                   Field field) throws IllegalArgumentException, IllegalAccessException, UnknownTypeException, FieldNotInitException {
            Element addElement = null;
            String eleName = field.getName();
            ArrayDesc arrDesc = field.getAnnotation(ArrayDesc.class);
            if (arrDesc != null) {
                eleName = arrDesc.eleName();
            }
            // With length 0 the loop adds nothing, leaving the container with only its length
            // attribute of 0.
            int len = Array.getLength(array);
            // Array array := byte[],int[]; arrayElement := byte,int
            for (int i = 0; i < len; ++i) {
                // Array.get boxes primitive items, so an int[] item is checked as Integer; a null
                // item fails with NullPointerException from getClass.
                Object arrEle = Array.get(array, i);
                if (SCTypeChecker.isSimpleType(arrEle.getClass())) {
                    addElement = parentElement.addElement(eleName);
                    // 解决 javax.xml.stream.XMLStreamException: Illegal character ((CTRL-CHAR, code 31))
                    final String text = String.valueOf(arrEle).replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f\\x7f]", "");
                    if (TextUtils.isEmpty(text)) {
                        // nothing to do
                    } else {
                        addElement.addCDATA(text);
                    }
                } else if (SCTypeChecker.isVOType(arrEle.getClass(), ValueObject.class)) {
                    // Value-object items recurse exactly as value-object fields do, each under its
                    // own child element.
                    addElement = parentElement.addElement(eleName);
                    wrap(addElement, arrEle);
                } else {
                    throw new UnknownTypeException(arrEle.getClass().getName());
                }
            }
        }
    }

    /**
     * 将request数据生成小报文
     * @param request
     * @return
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws UnknownTypeException
     * @throws FieldNotInitException
     * @throws IOException
     */
    public static ByteArrayOutputStream wrap(SCRequest<?> request) throws IllegalArgumentException, IllegalAccessException,
                                                               UnknownTypeException, FieldNotInitException,
                                                               IOException {
        // 将document对象格式转换成 xml格式（最外层）
        Document document = DocumentHelper.createDocument();

        // Ends up as the deepest element of the command path, which receives the request's fields.
        Element parentElement = null;

        // 通过注解获取指定名称
        RequestObject requestObject = request.getRequest().getClass().getAnnotation(RequestObject.class);
        // The request object must carry RequestObject; without it requestObject is null and this
        // line throws NullPointerException.
        String command = requestObject.command();
        // 判断接口类型：有没有"/"
        if (command.indexOf("/") <= 0) {
            // 没有"/"或以"/"开头
            parentElement = document.addElement(command.replaceFirst("^\\/", ""));
        } else {
            // Here "/" appears after the first character, so "a/b/c" nests a, then b inside it,
            // then c, and the fields go into c; "x" or "/x" take the branch above and both yield a
            // single root named x.
            String[] eleNames = command.split("\\/");
            // 循环获取父节点名称
            for (String eleName : eleNames) {
                // The first segment becomes the document root, since a dom4j document holds one
                // root element.
                if (null == parentElement) {
                    parentElement = document.addElement(eleName);
                } else {
                    parentElement = parentElement.addElement(eleName);
                }
            }
        }

        // 将请求的 vo对象 wrap 到 parentElement 中
        XMLWrapper.wrap(parentElement, request.getRequest());

        // The whole message is built in memory and handed back to the caller.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XMLUtil.transfer(document, bos);
        return bos;
    }

    /**
     * 将wrap的XML存储 入 路径文件中
     * @param obj
     */
    public static void wrap(Object obj) throws IllegalArgumentException, IllegalAccessException, UnknownTypeException, FieldNotInitException,
                                IOException {
        // 将document对象格式转换成 xml格式（最外层）
        Document document = DocumentHelper.createDocument();
        // 调用方法，获取对应结构的xml
        XMLWrapper.wrap(document.addElement(obj.getClass().getSimpleName()), obj);
        // xml写入到特定file生成文件
        FileOutputStream fos = new FileOutputStream(Constant.Path.SUITCASE_ABSOLUTE_PATH + "/" + obj.getClass().getSimpleName() + ".xml");
        // The file is Constant.Path.SUITCASE_ABSOLUTE_PATH plus the simple class name, so a class
        // Foo writes Foo.xml, overwritten on each call.
        try {
            XMLUtil.transfer(document, fos);
            // 生成完毕后 清理并释放
            fos.flush();
        } finally {
            // Closes the file even when transfer or flush throws, so a failed write does not leave
            // the handle open.
            fos.close();
        }
    }
}
