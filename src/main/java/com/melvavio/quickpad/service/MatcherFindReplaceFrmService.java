package com.melvavio.quickpad.service;

import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.MatcherFindReplaceFrm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;

/**
 * 查找替换窗口的事件响应
 */
public class MatcherFindReplaceFrmService {
    /**
     * The editor pane is read once, when this service is constructed, so the QuickpadDto must
     * already hold it by then; findNext takes its search marks from the active scroll pane.
     */
    private JTextPane editTextArea = QuickpadDto.getQuickpadDto().getEditTextArea();

    public void findNext (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        EditScrollPane editScrollPane = QuickpadDto.getQuickpadDto().getEditScrollPane();
        //判断是否区分大小写
        /*cbbtndifferentiatecase
        * 获得复选框是否选中
        * */
        if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()!=null) {//区分大小写被选中
            //判断是哪个单选按钮被选中
            if (matcherFindReplaceFrm.rdbtndown.getSelectedObjects()!=null) {//向后查找被选中
                // markfind marks the first search of a run: it searches from the start of the
                // text, then changeMarkfind flips it so later calls continue from choosestart.
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().indexOf(matcherFindReplaceFrm.txtfindcontent.getText());
                    editScrollPane.changeMarkfind();
                } else {
                    // This skips past the current match. For "ab" found at 4, the next search
                    // starts at 6, so overlapping matches such as the second "aa" in "aaa" are
                    // never found.
                    editScrollPane.choosestart =
                            txt.getText().indexOf(matcherFindReplaceFrm.txtfindcontent.getText(), editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                // When nothing is found choosestart is -1: nothing is selected, and the next
                // search starts again from the beginning of the text.
                if (editScrollPane.choosestart >= 0) {
                    txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                } else if (!editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            } else if (matcherFindReplaceFrm.rdbtnup.getSelectedObjects()!=null){//向上查找被选中，从文本的结尾向开始查找选中之开始的位置
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText());
                    editScrollPane.changeMarkfind();
                } else {
                    // Searching upward starts from choosestart minus the pattern length. For "ab"
                    // at 10 it looks from 8, so a match that overlaps the current one is skipped.
                    editScrollPane.choosestart =
                            txt.getText().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText(), editScrollPane.choosestart - matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                // After an upward search misses, nothing is selected and markfind is set again so
                // the next call restarts from the end of the text.
                if (editScrollPane.choosestart >= 0) {
                    txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                } else if (!editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            }
        } else if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()==null) {//区分大小写为false,都变化为小写，去寻找，选中
            if (matcherFindReplaceFrm.rdbtndown.getSelectedObjects()!=null) {//向后查找被选中
                if (editScrollPane.markfind) {
                    // Both text and pattern are lower-cased. The indexes are used on the original
                    // text, so this assumes lower-casing keeps the string length.
                    editScrollPane.choosestart = txt.getText().toLowerCase().indexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase());
                    editScrollPane.changeMarkfind();
                } else {
                    editScrollPane.choosestart =
                            txt.getText().toLowerCase().indexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase(), editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                if (editScrollPane.choosestart >= 0) {
                    txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                } else if (!editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            } else if (matcherFindReplaceFrm.rdbtnup.getSelectedObjects()!=null){//向上查找被选中，从文本的结尾向开始查找选中之开始的位置
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().toLowerCase().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase());
                    editScrollPane.changeMarkfind();
                } else {
                    editScrollPane.choosestart =
                            txt.getText().toLowerCase().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase(), editScrollPane.choosestart - matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                if (editScrollPane.choosestart >= 0) {
                    txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                } else if (!editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            }
        }
    }

    public void chooseReplace (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        //替换的是编辑域中的选中部分，没有选中（如查找未找到）时不替换
        if (txt.getSelectedText() != null) {
            txt.replaceSelection(matcherFindReplaceFrm.txtreplaceas.getText());
        }
    }

    /**
     * Replaces every match of the find text with the replace text in a single pass over the whole
     * text: a literal String.replace with case matching, a case-insensitive literal pattern
     * without it.
     */
    public void chooseReplaceAll (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()!=null) {//区分大小写被选中
            txt.setText(txt.getText().replace(matcherFindReplaceFrm.txtfindcontent.getText(),matcherFindReplaceFrm.txtreplaceas.getText()));
        } else if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()==null) {//区分大小写为false,都变化为小写，去寻找，选中
            txt.setText(Pattern.compile(Pattern.quote(matcherFindReplaceFrm.txtfindcontent.getText()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                    .matcher(txt.getText()).replaceAll(Matcher.quoteReplacement(matcherFindReplaceFrm.txtreplaceas.getText())));
        }
    }

}
